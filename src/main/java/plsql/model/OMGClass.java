package plsql.model;

import plsql.DBObjectType;

public class OMGClass extends OMGPackage {

  public OMGClass() {
    this.type = DBObjectType.CLASS;
  }
}
