package plsql.model;

import dm.lexer.Position;
import plsql.DBObjectType;

/**
 * A database object found in SQL text: its kind, schema and name, and where it stands in the text.
 */
public class OMGObject {
  protected DBObjectType type = DBObjectType.UNKNOW;
  private String schema;
  private String name;
  private Position startPosition;
  private Position endPosition;

  public OMGObject() {
  }

  public OMGObject(DBObjectType type) {
    this.type = type;
  }

  public DBObjectType getType() {
    return type;
  }

  public String getDisplayName() {
    return name;
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setStartPosition(Position startPosition) {
    this.startPosition = startPosition;
  }

  public void setEndPosition(Position endPosition) {
    this.endPosition = endPosition;
  }

  /** Null-safe equality of two values. */
  public static boolean equals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public int hashCode() {
    int result = type == null ? 0 : type.hashCode();
    result = 31 * result + (schema == null ? 0 : schema.hashCode());
    result = 31 * result + (name == null ? 0 : name.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof OMGObject)) {
      return false;
    }
    OMGObject o = (OMGObject) obj;
    return type == o.type && equals(schema, o.schema) && equals(name, o.name);
  }
}
