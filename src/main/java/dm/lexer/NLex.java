package dm.lexer;

import dm.lpca.lpca_t;
import dm.parse.Location;

import java.io.IOException;
import java.io.Reader;

/**
 * The SQL scanner: reads the whole text, then hands out one token at a time with its value and
 * span. Keywords take their codes from the keyword table; literals, names and operators take the
 * parser's token codes.
 */
public class NLex extends BaseNlex {
	public static final int LT_STRING = 258;
	public static final int LT_INTEGER = 260;
	public static final int LT_IDENTIFIER = 262;
	public static final int LT_DECIMAL = 264;
	public static final int LT_REAL = 265;
	private static final String[] OPS2 = { "<=", ">=", "==", "!=", "<>", "=>" };
	private static final int[] OPS2_TOKEN = { 1126, 1127, 1128, 1129, 1129, 1130 };

	private boolean debug;
	private Object lval;

	public NLex(Reader reader) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		try {
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		zzBuffer = sb.toString();
	}

	/** The text being scanned. */
	public String getText() {
		return zzBuffer;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public int next_token() throws IOException {
		skipBlanks();
		tokenStart = currentPosition();
		int token = scan();
		tokenEnd = currentPosition();
		yytext = zzBuffer.substring(tokenStart.offset, tokenEnd.offset);
		lex_token_t.token = token;
		lex_token_t.text = yytext;
		if (debug) {
			System.err.println("token " + token + " [" + yytext + "] at " + tokenStart);
		}
		return token;
	}

	private void skipBlanks() {
		while (zzCurrentPos < zzBuffer.length()) {
			if (Character.isWhitespace(zzBuffer.charAt(zzCurrentPos))) {
				advance(1);
			} else if (zzBuffer.startsWith("--", zzCurrentPos)) {
				int e = zzBuffer.indexOf('\n', zzCurrentPos);
				advance((e < 0 ? zzBuffer.length() : e) - zzCurrentPos);
			} else if (zzBuffer.startsWith("/*", zzCurrentPos)) {
				int e = zzBuffer.indexOf("*/", zzCurrentPos + 2);
				advance((e < 0 ? zzBuffer.length() : e + 2) - zzCurrentPos);
			} else {
				return;
			}
		}
	}

	private int scan() {
		if (zzCurrentPos >= zzBuffer.length()) {
			lval = null;
			return EOF;
		}
		char c = zzBuffer.charAt(zzCurrentPos);
		int start = zzCurrentPos;
		if (Character.isLetter(c) || c == '_' || c == '$' || c == '#') {
			int e = start;
			while (e < zzBuffer.length() && (Character.isLetterOrDigit(zzBuffer.charAt(e)) || "_$#".indexOf(zzBuffer.charAt(e)) >= 0)) {
				e++;
			}
			advance(e - start);
			String name = zzBuffer.substring(start, e);
			int token = nlex_lookup_keyword(name, p_lpca);
			// a name not in quotes reads in upper case when names are case sensitive
			lval = token > 0 || !p_lpca.par_identifier_flag ? name : nlex_endlit(name, p_lpca);
			return token > 0 ? token : LT_IDENTIFIER;
		}
		if (c == '"' || c == '\'') {
			StringBuilder sb = new StringBuilder();
			int e = start + 1;
			boolean closed = false;
			while (e < zzBuffer.length()) {
				char d = zzBuffer.charAt(e++);
				if (d == c) {
					if (e < zzBuffer.length() && zzBuffer.charAt(e) == c) {
						e++;
					} else {
						closed = true;
						break;
					}
				}
				sb.append(d);
			}
			if (!closed || e > zzBuffer.length() || zzBuffer.charAt(e - 1) != c || e == start + 1) {
				throwLexException(yyline - 1, yycolumn, zzBuffer.substring(start), null, false);
			}
			advance(e - start);
			lval = sb.toString();
			return c == '"' ? LT_IDENTIFIER : LT_STRING;
		}
		if (Character.isDigit(c) || (c == '.' && start + 1 < zzBuffer.length() && Character.isDigit(zzBuffer.charAt(start + 1)))) {
			int e = start;
			int token = LT_INTEGER;
			while (e < zzBuffer.length() && Character.isDigit(zzBuffer.charAt(e))) {
				e++;
			}
			if (e < zzBuffer.length() && zzBuffer.charAt(e) == '.') {
				token = LT_DECIMAL;
				e++;
				while (e < zzBuffer.length() && Character.isDigit(zzBuffer.charAt(e))) {
					e++;
				}
			}
			if (e + 1 < zzBuffer.length() && (zzBuffer.charAt(e) == 'e' || zzBuffer.charAt(e) == 'E')
			&& (Character.isDigit(zzBuffer.charAt(e + 1)) || "+-".indexOf(zzBuffer.charAt(e + 1)) >= 0)) {
				token = LT_REAL;
				e += 2;
				while (e < zzBuffer.length() && Character.isDigit(zzBuffer.charAt(e))) {
					e++;
				}
			}
			advance(e - start);
			lval = zzBuffer.substring(start, e);
			return token;
		}
		for (int i = 0; i < OPS2.length; i++) {
			if (zzBuffer.startsWith(OPS2[i], start)) {
				advance(2);
				lval = OPS2[i];
				return OPS2_TOKEN[i];
			}
		}
		advance(1);
		lval = String.valueOf(c);
		return c;
	}

	@Override
	public Object getLVal() {
		return lval;
	}

	@Override
	public Position getStartPos() {
		return tokenStart;
	}

	@Override
	public Position getEndPos() {
		return tokenEnd;
	}

	/** Where the parse failed: the error position it recorded, else the last token read, else the place reached. */
	public Position nlex_get_err_pos(lpca_t lpca) {
		return lpca.errorPosition != null ? lpca.errorPosition : tokenStart != null ? tokenStart : currentPosition();
	}

	/** The place reached. */
	public Position nlex_get_pos(lpca_t lpca) {
		return currentPosition();
	}

	@Override
	public void yyerror(Location loc, String msg) {
		p_lpca.errorPosition = loc != null && loc.begin != null ? loc.begin : tokenStart;
		super.yyerror(loc, msg);
	}

	public void yyclose() {
		zzCurrentPos = zzBuffer.length();
	}
}
