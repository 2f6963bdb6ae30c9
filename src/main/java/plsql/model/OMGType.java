package plsql.model;

import plsql.DBObjectType;

public class OMGType extends OMGPackage {

  public OMGType() {
    this.type = DBObjectType.TYPE;
  }
}
