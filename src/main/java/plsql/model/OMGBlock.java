/*
 * Holds the parsed contents of a code block as separate lists of declarations, statements,
 * exceptions and nested procedures, plus one exception handler. Callers feed child objects through
 * addStmtObject, which sorts each object by its runtime type into the right list. It also flattens
 * try blocks and nested blocks into this block's own lists. Each list stays null until its first
 * add, so getters may return null. Equality and hashing cover all five parts on top of the
 * inherited ones.
 */
package plsql.model;

import java.util.LinkedList;
import java.util.List;

public class OMGBlock extends OMGObject {

  List<SubDeclaration> declareList;
  List<SubStatement> stmtList;
  List<SubException> exceptionList;
  ExceptionHandler exceptionHandler;
  List<OMGProcedure> procList;

  public List<SubStatement> getStmtList() {
    return stmtList;
  }

  public void setStmtList(List<SubStatement> stmtList) {
    this.stmtList = stmtList;
  }

  /**
   * Creates the list on first use, so a block with no statements keeps a null stmtList.
   */
  private void addOMGStatement(SubStatement stmt) {
    if (stmtList == null) {
      stmtList = new LinkedList<SubStatement>();
    }
    stmtList.add(stmt);
  }

  private void addOMGException(SubException ex) {
    if (exceptionList == null) {
      exceptionList = new LinkedList<SubException>();
    }
    exceptionList.add(ex);
  }

  public List<SubException> getExceptionList() {
    return exceptionList;
  }

  public void setExceptionList(List<SubException> exceptionList) {
    this.exceptionList = exceptionList;
  }

  public List<SubDeclaration> getDeclareList() {
    return declareList;
  }

  public void setDeclareList(List<SubDeclaration> declareList) {
    this.declareList = declareList;
  }

  private void addOMGDeclaration(SubDeclaration declare) {
    if (declareList == null) {
      declareList = new LinkedList<SubDeclaration>();
    }
    declareList.add(declare);
  }

  public List<OMGProcedure> getProcList() {
    return procList;
  }

  public void setProcList(List<OMGProcedure> procList) {
    this.procList = procList;
  }

  public ExceptionHandler getExceptionHandler() {
    return exceptionHandler;
  }

  public void setExceptionHandler(ExceptionHandler exceptionHandler) {
    this.exceptionHandler = exceptionHandler;
  }

  public void addOMGProcedure(OMGProcedure proc) {
    if (procList == null)
      procList = new LinkedList<OMGProcedure>();
    procList.add(proc);
  }

  /**
   * Type checks run in order and the first match wins. OMGProcedure is tested before OMGBlock
   * because every procedure is also a block; otherwise it would be flattened instead of kept
   * whole. Objects that match no branch are dropped silently.
   */
  public void addStmtObject(OMGObject omgObject) {
    if (omgObject instanceof SubDeclaration) {
      addOMGDeclaration((SubDeclaration) omgObject);
    } else if (omgObject instanceof ExceptionHandler) {
      // A later handler replaces an earlier one, so only one is kept.
      exceptionHandler = (ExceptionHandler) omgObject;
    } else if (omgObject instanceof SubStatement) {
      this.addOMGStatement((SubStatement) omgObject);
    } else if (omgObject instanceof OMGProcedure) {
      addOMGProcedure((OMGProcedure) omgObject);
    } else if (omgObject instanceof SubTryCatchBlock) {
      // The try block itself is not stored; its statements and exceptions are appended, in order,
      // to this block's lists.
      SubTryCatchBlock tryBlock = (SubTryCatchBlock) omgObject;
      if (tryBlock.getStmtList() != null) {
        for (SubStatement stmt : tryBlock.getStmtList()) {
          addOMGStatement(stmt);
        }
      }
      if (tryBlock.getExceptionList() != null) {
        for (SubException ex : tryBlock.getExceptionList()) {
          addOMGException(ex);
        }
      }
    } else if (omgObject instanceof OMGBlock) {
      // Only the nested block's statements are merged; its declarations, handler and procedures
      // are not copied.
      OMGBlock omgBlock = (OMGBlock) omgObject;
      if (omgBlock.getStmtList() != null) {
        for (SubStatement subStatement : omgBlock.getStmtList()) {
          addOMGStatement(subStatement);
        }
      }
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Null parts count as 0. For example, with only stmtList set, the result is (961·super +
    // stmtList.hashCode())·29791.
    result = 31 * result + (declareList == null ? 0 : declareList.hashCode());
    result = 31 * result + (stmtList == null ? 0 : stmtList.hashCode());
    result = 31 * result + (exceptionList == null ? 0 : exceptionList.hashCode());
    result = 31 * result + (exceptionHandler == null ? 0 : exceptionHandler.hashCode());
    result = 31 * result + (procList == null ? 0 : procList.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // The inherited comparison must pass first. Then the other object must be an OMGBlock, and all
    // five parts must match through the two-argument equals helper.
    boolean result = super.equals(obj);
    if (result) {
      if (!(obj instanceof OMGBlock)) {
        return false;
      }

      OMGBlock newObj = (OMGBlock) obj;

      if (!equals(declareList, newObj.getDeclareList()) ||
          !equals(stmtList, newObj.getStmtList()) ||
          !equals(exceptionHandler, newObj.getExceptionHandler()) ||
          !equals(exceptionList, newObj.getExceptionList()) ||
          !equals(procList, newObj.getProcList())) {
        return false;
      }
    }
    return result;
  }
}
