package dm.lexer;

/**
 * A place in the SQL text: line and column (both from 1) and the character offset from 0.
 */
public class Position {
	public int line;
	public int column;
	public int offset;
	/** The text this position points into. */
	public String source;

	public Position(int line, int column, int offset) {
		this.line = line;
		this.column = column;
		this.offset = offset;
	}

	public int getLine_no() {
		return line;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Position)) {
			return false;
		}
		Position p = (Position) o;
		return p.line == line && p.column == column && p.offset == offset;
	}

	@Override
	public int hashCode() {
		return offset;
	}

	@Override
	public String toString() {
		return line + ":" + column;
	}
}
