package plsql.model;

import java.util.List;

import plsql.DBObjectType;

public class OMGTable extends OMGObject {
  private String alias;
  private List<OMGColumn> columnList;

  public OMGTable() {
    this.type = DBObjectType.TABLE;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setColumnList(List<OMGColumn> columnList) {
    this.columnList = columnList;
  }
}
