/*
 * A for-loop statement holding its condition and a body object, always displayed as "For Loop".
 */
package plsql.model;

public class SubStmtFor extends SubStatement {
  private Condition condition;
  /**
   * The body is typed as any model object, not only a statement.
   */
  private OMGObject forStmt;

  @Override
  public String getDisplayName() {
    return "For Loop";
  }

  public Condition getCondition() {
    return condition;
  }

  public void setCondition(Condition condition) {
    this.condition = condition;
  }

  public OMGObject getForStmt() {
    return forStmt;
  }

  public void setForStmt(OMGObject forStmt) {
    this.forStmt = forStmt;
  }
}
