package plsql.model;

import plsql.DBObjectType;

public class OMGFunction extends OMGProcedure {

  public OMGFunction() {
    this.type = DBObjectType.FUNCTION;
  }
}
