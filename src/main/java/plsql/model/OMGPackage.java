package plsql.model;

import plsql.DBObjectType;

public class OMGPackage extends OMGBlock {
  private boolean def;

  public OMGPackage() {
    this.type = DBObjectType.PACKAGE;
  }

  public void setDef(boolean def) {
    this.def = def;
  }
}
