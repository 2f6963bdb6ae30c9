package dm.npar;

import dm.OMG;

/*
 * 用于保存parse出错的错误信息
 */
public class npar_error_t extends OMG {
	/**
	 * Plain holder for a parse error: code, plus line, column and current token text.
	 */
	public int    errcode; /* 错误码 */
	public int    yy_lineno; /* line no */
	public int    yy_col; /* col no */
	public String yy_text; /* 当前token */  
}
