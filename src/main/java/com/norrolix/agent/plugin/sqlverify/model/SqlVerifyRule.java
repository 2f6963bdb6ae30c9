/*
 * Bundles one object of each imported rule class into a single Serializable value. The rules are
 * grouped as ddl table, column and index rules and dml insert, update, delete, select and where
 * rules. Each field is public and initialized when a SqlVerifyRule is constructed, so every
 * instance builds and carries its own rule objects, and callers read or replace them directly. The
 * class has no methods; its state is only these fields.
 */
package com.norrolix.agent.plugin.sqlverify.model;

import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnDefaultValueRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnDropRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnNameCaseRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnNameKeywordRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnNameRenameRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnNullableRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnTypeCharLengthRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnTypeForbiddenRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnTypeModifyRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.column.ColumnTypeVarcharLengthRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexColumnNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexDropRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexNameFormatRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexPrimaryColumnNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexPrimaryDropRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.index.IndexUniqueFormatRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableColumnNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableColumnSpecificRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableIndexNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableKeyForeignRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableKeyParimaryRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableNameCaseRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TableNameKeywordRule;
import com.norrolix.agent.plugin.sqlverify.rule.ddl.table.TablePartitionRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.delete.DeleteWhereAssignRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.delete.DeleteWhereSubQueryRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertColumnAssignRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertColumnExistRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertColumnNameDuplicateRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertColumnNotNullRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertColumnValueRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.insert.InsertValuesCountRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectAllRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectCountRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectGroupConstantRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectGroupExpFuncRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectGroupMutilTableRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectHavingRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectMutilTableCountRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectOrderConstantRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectOrderDireRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectOrderExpFuncRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectOrderMutilTableRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectUnionRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.select.SelectWhereAssign;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateColumnExistRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateKeyPrimaryRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateKeyUniqueRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateMutilTableCountRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateMutilTablePreRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateTimeCreateRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateTimeModifyRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateWhereAssignRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.update.UpdateWhereSubQueryRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereAlwaysTrueRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereInNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereLikeNoWildcardRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereLikePreWildcard;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereNotInNumberRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereNotRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereNullRule;
import com.norrolix.agent.plugin.sqlverify.rule.dml.where.WhereOrRule;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each rule class referenced here must
 * itself be Serializable, or writing a SqlVerifyRule throws NotSerializableException.
 */
public class SqlVerifyRule implements Serializable {

    /**
     * Kept fixed so that streams written before a compatible field addition still read. A field
     * missing from an older stream comes back null, not as a new rule object, because field
     * initializers do not run during deserialization.
     */
    private static final long serialVersionUID = -9119825962775249065L;

    /**
     * TABLE
     */
    public TableKeyParimaryRule tableParimaryKey = new TableKeyParimaryRule();
    /**
     * Field names differ from class names, and serialization records the field name, so renaming a
     * field here loses its value when reading older streams.
     */
    public TableKeyForeignRule tableForeignKey = new TableKeyForeignRule();
    public TableNameCaseRule tableNameCase = new TableNameCaseRule();
    public TableNameKeywordRule tableNameKeyword = new TableNameKeywordRule();
    /**
     * Fields are typed with concrete rule classes, so a replacement must be that class or a
     * subclass of it.
     */
    public TablePartitionRule tablePartitionRule = new TablePartitionRule();
    public TableColumnSpecificRule tableSpecificColumnRule = new TableColumnSpecificRule();
    public TableColumnNumberRule tableColumnNumberRule = new TableColumnNumberRule();
    public TableIndexNumberRule tableIndexNumberRule = new TableIndexNumberRule();

    /**
     * COLUMN
     */
    public ColumnNameKeywordRule columnNameKeyword = new ColumnNameKeywordRule();
    /**
     * Named columnDataType though it holds a ColumnTypeForbiddenRule; anything that works by field
     * name, including serialization, sees columnDataType.
     */
    public ColumnTypeForbiddenRule columnDataType = new ColumnTypeForbiddenRule();
    public ColumnTypeCharLengthRule columnCharLength = new ColumnTypeCharLengthRule();
    public ColumnTypeVarcharLengthRule columnVarcharLength = new ColumnTypeVarcharLengthRule();
    public ColumnNameCaseRule columnNameCaseRule = new ColumnNameCaseRule();
    public ColumnNullableRule columnNullableRule = new ColumnNullableRule();
    public ColumnDefaultValueRule columnDefaultValueRule = new ColumnDefaultValueRule();
    public ColumnNameRenameRule columnNameRenameRule = new ColumnNameRenameRule();
    public ColumnDropRule columnDropRule = new ColumnDropRule();
    /**
     * Each rule object here is shared by every holder of the same SqlVerifyRule instance, so any
     * state kept inside a rule object is shared too.
     */
    public ColumnTypeModifyRule columnTypeModifyRule = new ColumnTypeModifyRule();

    /**
     * INDEX
     */
    public IndexNameFormatRule indexNameFormatRule = new IndexNameFormatRule();
    public IndexColumnNumberRule indexColumnNumber = new IndexColumnNumberRule();
    public IndexDropRule indexDrop = new IndexDropRule();
    /**
     * IndexPrimaryKeyColumnNumber starts with a capital letter, unlike its neighbours, and
     * reflection matches field names by case, so it must be referenced with exactly that spelling.
     */
    public IndexPrimaryColumnNumberRule IndexPrimaryKeyColumnNumber = new IndexPrimaryColumnNumberRule();
    public IndexPrimaryDropRule indexDropPrimaryKey = new IndexPrimaryDropRule();
    public IndexUniqueFormatRule indexUniqueFormatRule = new IndexUniqueFormatRule();

    /**
     * INSERT
     */
    public InsertColumnNameDuplicateRule insertDuplicateColumnName = new InsertColumnNameDuplicateRule();
    /**
     * Public and non-final, so any caller can replace a rule or set it to null; a null field is
     * written and read back as null.
     */
    public InsertColumnNotNullRule insertNotNullColumn = new InsertColumnNotNullRule();
    public InsertColumnValueRule insertColumnValue = new InsertColumnValueRule();
    public InsertValuesCountRule insertValuesCountRule = new InsertValuesCountRule();
    public InsertColumnAssignRule insertAssignColumnRule = new InsertColumnAssignRule();
    public InsertColumnExistRule insertColumnExistRule = new InsertColumnExistRule();

    /**
     * UPDATE
     */
    public UpdateMutilTablePreRule updateMutilTablePrefix = new UpdateMutilTablePreRule();
    /**
     * Every field in this group begins with update, but the class names put Key, Mutil or Time
     * first, so search by class name rather than field name.
     */
    public UpdateKeyPrimaryRule updatePrimaryKey = new UpdateKeyPrimaryRule();
    public UpdateKeyUniqueRule updateUniqueKey = new UpdateKeyUniqueRule();
    public UpdateColumnExistRule updateColumnExistRule = new UpdateColumnExistRule();
    public UpdateMutilTableCountRule updateMutilTableCountRule = new UpdateMutilTableCountRule();
    public UpdateTimeCreateRule updateTimeCreateRule = new UpdateTimeCreateRule();
    public UpdateTimeModifyRule updateTimeModifyRule = new UpdateTimeModifyRule();
    public UpdateWhereAssignRule updateWhereAssignRule = new UpdateWhereAssignRule();
    public UpdateWhereSubQueryRule updateWhereSubQueryRule = new UpdateWhereSubQueryRule();

    /**
     * DELETE
     */
    public DeleteWhereAssignRule deleteWhereAssignRule = new DeleteWhereAssignRule();
    /**
     * DELETE has its own where-assign and where-sub-query rule classes, separate from the UPDATE
     * ones, so changing one object does not affect the other.
     */
    public DeleteWhereSubQueryRule deleteWhereSubQueryRule = new DeleteWhereSubQueryRule();
    /**
     * SELECT
     */
    public SelectOrderDireRule selectOrderByDirection = new SelectOrderDireRule();
    /**
     * The group and order rules for constants, multiple tables and expressions are separate
     * objects per clause, each with its own class.
     */
    public SelectGroupConstantRule selectGroupByConstant = new SelectGroupConstantRule();
    public SelectOrderConstantRule selectOrderByConstant = new SelectOrderConstantRule();
    public SelectGroupMutilTableRule selectMutilTableGroupBy = new SelectGroupMutilTableRule();
    public SelectOrderMutilTableRule selectMutilTableOrderBy = new SelectOrderMutilTableRule();
    public SelectGroupExpFuncRule selectGroupByExpFunc = new SelectGroupExpFuncRule();
    public SelectOrderExpFuncRule selectOrderByExpFunc = new SelectOrderExpFuncRule();
    public SelectAllRule selectAll = new SelectAllRule();
    public SelectCountRule selectCountRule = new SelectCountRule();
    public SelectHavingRule selectHavingRule = new SelectHavingRule();
    public SelectMutilTableCountRule selectMutilTableCountRule = new SelectMutilTableCountRule();
    public SelectUnionRule selectUnionRule = new SelectUnionRule();
    /**
     * SelectWhereAssign and WhereLikePreWildcard are the only referenced rule classes without a
     * Rule suffix, and their names are used as they stand.
     */
    public SelectWhereAssign selectWhereAssign = new SelectWhereAssign();

    /**
     * WHERE
     */
    public WhereLikeNoWildcardRule whereLikeNoWildcardRule = new WhereLikeNoWildcardRule();
    public WhereInNumberRule whereInNumberRule = new WhereInNumberRule();
    public WhereNotInNumberRule whereNotInNumberRule = new WhereNotInNumberRule();
    public WhereOrRule whereOrRule = new WhereOrRule();
    public WhereAlwaysTrueRule whereAlwaysTrueRule = new WhereAlwaysTrueRule();
    /**
     * wherepreLikePreWildcard has a lower-case pre after where; refer to it exactly as written.
     */
    public WhereLikePreWildcard wherepreLikePreWildcard = new WhereLikePreWildcard();
    public WhereNotRule whereNotRule = new WhereNotRule();
    /**
     * Rule objects are created eagerly, so constructing a SqlVerifyRule builds every rule listed
     * here, even if a caller uses only a few.
     */
    public WhereNullRule whereNullRule = new WhereNullRule();



}
