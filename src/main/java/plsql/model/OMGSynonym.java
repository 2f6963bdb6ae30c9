package plsql.model;

import plsql.DBObjectType;

public class OMGSynonym extends OMGObject {
  private String relatedSchemaName;
  private String relatedObjectName;

  public OMGSynonym(DBObjectType type) {
    super(type);
  }

  public void setRelatedSchemaName(String relatedSchemaName) {
    this.relatedSchemaName = relatedSchemaName;
  }

  public void setRelatedObjectName(String relatedObjectName) {
    this.relatedObjectName = relatedObjectName;
  }
}
