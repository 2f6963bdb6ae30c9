package plsql.model;

public class SubDeclaration extends SubStatement {
  private String dataType;

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }
}
