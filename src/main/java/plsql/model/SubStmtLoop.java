/*
 * A loop statement that is either a plain loop or a while loop, with a condition and a body
 * object.
 */
package plsql.model;

public class SubStmtLoop extends SubStatement {

  public static final int TYPE_LOOP = 0;
  public static final int TYPE_WHILE = 1;

  /**
   * Defaults to 0, which is TYPE_LOOP; any value other than TYPE_WHILE displays as "Loop".
   */
  private int loopType;
  private Condition condition;
  private OMGObject loopStmt;

  @Override
  public String getDisplayName() {
    if (getLoopType() == TYPE_WHILE) {
      return "While";
    }

    return "Loop";
  }

  public Condition getCondition() {
    return condition;
  }

  public void setCondition(Condition condition) {
    this.condition = condition;
  }

  public OMGObject getLoopStmt() {
    return loopStmt;
  }

  public void setLoopStmt(OMGObject loopStmt) {
    this.loopStmt = loopStmt;
  }

  public int getLoopType() {
    return loopType;
  }

  public void setLoopType(int loopType) {
    this.loopType = loopType;
  }
}
