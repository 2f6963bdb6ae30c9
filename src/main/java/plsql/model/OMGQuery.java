package plsql.model;

import java.util.List;

public class OMGQuery extends OMGObject {
  private List<OMGTable> tableList;
  private List<OMGColumn> columnList;

  public void setTableList(List<OMGTable> tableList) {
    this.tableList = tableList;
  }

  public void setColumnList(List<OMGColumn> columnList) {
    this.columnList = columnList;
  }
}
