/*
 * Holds one token from Lexer, with its text in value and its kind in type, both public and changed
 * in place. main runs Lexer over a sample SQL statement and prints each token until yylex returns
 * null.
 */
package com.norrolix.common.util;

import java.io.IOException;
import java.io.StringReader;

public class LVal implements Cloneable {

    public static final int MAX_DEC_LEN = 38;

    public enum Type {
        NUMERIC, DECIMAL, STRING, BIN_STR, HEX_STR, HEX_NUMERIC, COMMENT, SPACE, LITERAL,
    }

    public String value;
    public Type type;

    public LVal() {
        this.reset();
    }

    public LVal(String text, Type type) {
        this.value = text;
        this.type = type;
    }

    public void reset() {
        // Both the no-argument constructor and reset leave empty text of kind LITERAL.
        this.value = "";
        this.type = Type.LITERAL;
    }

    @Override
    public String toString() {
        return type + ": " + value;
    }

    @Override
    protected LVal clone() {
        try {
            // The copy is shallow, but String and enum values cannot change; because LVal
            // implements Cloneable, super.clone does not throw here.
            return (LVal) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public static void main(String[] args) throws IOException {
        String sql = "select 1 from \"SYSDBA\".\"DUAL\";";
        Lexer lexer = new Lexer(new StringReader(sql), false);
        lexer.setDebug(false);

        LVal lval = null;
        while ((lval = lexer.yylex()) != null) {
            System.out.println(lval);
        }

        lexer.yyclose();
    }

}
