package dm.lexer;

/**
 * A full-width character found in a name: its offset and size there, and the ASCII character it
 * stands for.
 */
public class fw_char {
	public int fwc_off;
	public int fwc_size;
	public char single_char;
}
