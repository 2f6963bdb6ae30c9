package dm.parse;

import dm.lexer.Position;

import java.io.IOException;

/**
 * What the parser asks of its scanner: the next token, its semantic value and span, and where to
 * report an error.
 */
public interface Lexer {
	/** Token code of the end of input. */
	int EOF = 0;

	int yylex() throws IOException;

	Object getLVal();

	Position getStartPos();

	Position getEndPos();

	void yyerror(Location loc, String msg);
}
