package plsql.model;

import java.util.ArrayList;
import java.util.List;

public class ExceptionHandler extends OMGObject {
  private List<Condition> conditions = new ArrayList<Condition>();
  private List<OMGBlock> stmts = new ArrayList<OMGBlock>();

  public void addCondition(Condition condition) {
    conditions.add(condition);
  }

  public void addStmt(OMGBlock stmt) {
    stmts.add(stmt);
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + conditions.hashCode() + stmts.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj) && obj instanceof ExceptionHandler
        && conditions.equals(((ExceptionHandler) obj).conditions) && stmts.equals(((ExceptionHandler) obj).stmts);
  }
}
