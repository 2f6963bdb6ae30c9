package plsql.model;

import java.util.ArrayList;
import java.util.List;

public class SubTryCatchBlock extends OMGObject {
  private List<SubStatement> stmtList;
  private List<SubException> exceptionList;

  public void addOMGException(SubException ex) {
    if (exceptionList == null) {
      exceptionList = new ArrayList<SubException>();
    }
    exceptionList.add(ex);
  }

  public List<SubStatement> getStmtList() {
    return stmtList;
  }

  public List<SubException> getExceptionList() {
    return exceptionList;
  }
}
