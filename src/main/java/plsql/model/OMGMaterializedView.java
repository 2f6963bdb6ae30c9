package plsql.model;

import plsql.DBObjectType;

public class OMGMaterializedView extends OMGView {

  public OMGMaterializedView() {
    this.type = DBObjectType.MATERIALIZED_VIEW;
  }
}
