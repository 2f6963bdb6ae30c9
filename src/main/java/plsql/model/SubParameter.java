package plsql.model;

public class SubParameter extends OMGObject {
  private String dataType;

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }
}
