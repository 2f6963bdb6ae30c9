/*
 * Model node for a condition, always displayed as "condition".
 */
package plsql.model;

public class Condition extends OMGObject {

  @Override
  public String getDisplayName() {
    return "condition";
  }

}
