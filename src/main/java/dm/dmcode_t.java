package dm;

/**
 * Out parameter for a result code: negative means error.
 */
public class dmcode_t {
	public int code;

	public dmcode_t() {
	}

	public dmcode_t(int code) {
		this.code = code;
	}
}
