/*
 * A block that also carries a parameter list and a return part, and is tagged with the procedure
 * object type at construction. Parameters are compared and hashed along with the inherited block
 * parts.
 */
package plsql.model;

import java.util.ArrayList;
import java.util.List;

import plsql.DBObjectType;

public class OMGProcedure extends OMGBlock {
  private SubReturn subReturn;
  private List<SubParameter> paramList;

  public OMGProcedure() {
    this.type = DBObjectType.PROCEDURE;
  }

  public List<SubParameter> getParamList() {
    return paramList;
  }

  /**
   * Appends rather than replaces. A null or empty argument leaves paramList untouched, so it may
   * still be null.
   */
  public void addParamList(List<SubParameter> paramList) {
    if (paramList == null || paramList.size() == 0)
      return;

    if (this.paramList == null) {
      this.paramList = new ArrayList<SubParameter>();
    }

    this.paramList.addAll(paramList);
  }

  public void addParam(SubParameter param) {
    if (paramList == null)
      paramList = new ArrayList<SubParameter>();
    paramList.add(param);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (paramList == null ? 0 : paramList.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // The parameter list is checked only after the full block comparison has passed.
    boolean result = super.equals(obj);
    if (result) {

      if (!(obj instanceof OMGProcedure)) {
        return false;
      }

      OMGProcedure newObj = (OMGProcedure) obj;
      if (!equals(paramList, newObj.getParamList())) {
        return false;
      }
    }
    return result;
  }

  public SubReturn getSubReturn() {
    return subReturn;
  }

  public void setSubReturn(SubReturn subReturn) {
    this.subReturn = subReturn;
  }
}
