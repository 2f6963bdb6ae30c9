package plsql.model;

import java.util.ArrayList;
import java.util.List;

public class SubStmtIF extends SubStatement {
  private List<Condition> conditions = new ArrayList<Condition>();
  private List<OMGObject> thenStmts = new ArrayList<OMGObject>();

  @Override
  public String getDisplayName() {
    return "If";
  }

  public void addCondition(Condition condition) {
    conditions.add(condition);
  }

  public void addThenStmt(OMGObject stmt) {
    thenStmts.add(stmt);
  }

  public List<Condition> getConditions() {
    return conditions;
  }

  public void setConditions(List<Condition> conditions) {
    this.conditions = conditions;
  }

  public List<OMGObject> getThenStmts() {
    return thenStmts;
  }

  public void setThenStmts(List<OMGObject> thenStmts) {
    this.thenStmts = thenStmts;
  }
}
