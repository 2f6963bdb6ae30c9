package plsql.model;

import plsql.DBObjectType;

public class OMGView extends OMGObject {
  private OMGQuery queryObject;

  public OMGView() {
    this.type = DBObjectType.VIEW;
  }

  public OMGQuery getQueryObject() {
    return queryObject;
  }

  public void setQueryObject(OMGQuery queryObject) {
    this.queryObject = queryObject;
  }
}
