/*
 * A generic statement whose numeric stmtType picks its display name.
 */
package plsql.model;

public class SubStatement extends OMGObject {

  protected int stmtType;

  public int getStmtType() {
    return stmtType;
  }

  public void setStmtType(int stmtType) {
    this.stmtType = stmtType;
  }

  @Override
  public String getDisplayName() {
    // Codes other than the seven listed, including the default 0, display as "Statement".
    switch (this.stmtType) {
      case 2:
        return "Select";
      case 3:
        return "Delete";
      case 4:
        return "Update";
      case 5:
        return "Insert";
      case 56:
        return "Return";
      case 63:
        return "Print";
      case 72:
        return "Execute";
      default:
        return "Statement";
    }
  }

}
