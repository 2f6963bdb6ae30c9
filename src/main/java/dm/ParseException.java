package dm;

/**
 * Thrown when the SQL text cannot be scanned or parsed; code is the error number, 0 when none
 * was given.
 */
public class ParseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private int code;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, int code) {
		super(message + "[" + code + "]");
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
