package plsql.model;

import plsql.DBObjectType;

public class OMGTrigger extends OMGBlock {

  public OMGTrigger() {
    this.type = DBObjectType.TRIGGER;
  }
}
