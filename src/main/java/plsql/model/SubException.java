package plsql.model;

public class SubException extends OMGObject {
}
