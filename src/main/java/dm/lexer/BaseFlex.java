package dm.lexer;

/**
 * Scanner state: the text being read, the place reached, and the last token's text and span.
 */
public abstract class BaseFlex {
	/** The whole text to scan. */
	protected String zzBuffer = "";
	/** Offset of the next character to read. */
	protected int zzCurrentPos;
	/** Line and column (from 1) of the next character to read. */
	protected int yyline = 1;
	protected int yycolumn = 1;
	/** The last token's text and span. */
	protected String yytext = "";
	protected Position tokenStart;
	protected Position tokenEnd;

	/** The place of the next character to read. */
	protected Position currentPosition() {
		Position p = new Position(yyline, yycolumn, zzCurrentPos);
		p.source = zzBuffer;
		return p;
	}

	/** Moves past n characters, counting lines. */
	protected void advance(int n) {
		for (int i = 0; i < n && zzCurrentPos < zzBuffer.length(); i++) {
			if (zzBuffer.charAt(zzCurrentPos++) == '\n') {
				yyline++;
				yycolumn = 1;
			} else {
				yycolumn++;
			}
		}
	}
}
