package dm.nlex;

/**
 * The last token the scanner read: its code and text.
 */
public class lex_token_t {
	public String ids;
	public int value_int;
	public String rawids;
	public double value_real;
	public int offset;
	public int token_len;
	public int token;
	public String text;
}
