/*
 * Wraps SQL text in an NLex lexer and a parse object driven by that lexer, then produces an
 * npar_root_t syntax tree. Settings such as ini values, case sensitivity, charset and debug flags
 * are written into the lexer's lpca context or the parse object, so they must be applied before
 * parse() runs. After parsing, the same objects answer queries for the gathered name set, the
 * error position and the parser stack.
 */
package dm;

import dm.lexer.NLex;
import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.npar.npar_root_t;
import dm.parse.JSqlGrammar;
import dm.parse.YYStack;
import dm.parse.assistant.SqlAssistantNparHandler;
import dm.parse.parse;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Set;

public class Parser{
	public NLex lex;
	public parse parse;
	/**
	 * 创建解析器
	 */
	public Parser(String sql) {
		this(new StringReader(sql));
	}
	public Parser(Reader reader) {
		lex=new NLex(reader);
		// The lexer is built first because the parse object is constructed around it.
		this.parse=new parse(lex);
	}
	
	/**
	 * 解析文本 生成语法树
	 * @return 语法树根节点
	 * @throws IOException
	 */
	public npar_root_t parse() throws IOException{
		// The grammar's tables are not in this program: the stand-in in stubs/ builds the tree.
		JSqlGrammar.parse(lex, parse);
		// The parse leaves the tree root in the lexer's lpca context, so it can only be read after
		// the parse returns.
		return lex.getP_lpca().v_root;
	}
	
	/**
	 * 设置输出日志的输出流 不设置默认控制台输出
	 * @param out
	 */
	public void setDebugStream(PrintStream out) {
		parse.setDebugStream(out);
	}
	
	/**
	 * 设置ini的值
	 * @param ini_key
	 * @param ini_value
	 */
	public void setIni(int ini_key, int ini_value) {
		lex.getP_lpca().iniValueMap.put(ini_key,ini_value);
		
		// Key 497 also sets the two compatibility flags: value 3 makes ini_compatible_mode_ms
		// true, value 4 makes ini_compatible_mode_mysql true, and any other value clears both;
		// other keys, including 496 and 603, only land in iniValueMap without updating the fields
		// that their dedicated setters change.
		if(ini_key == 497) {
			//ini_compatible_mode
			lex.getP_lpca().ini_compatible_mode_ms = (ini_value == 3?true:false);
			lex.getP_lpca().ini_compatible_mode_mysql = (ini_value == 4?true:false);
		}
	}
	/**
	 * Same effect as setIni(497, value).
	 */
	public void setIni_compatible_mode(int ini_compatible_mode) {
		lex.getP_lpca().iniValueMap.put(497,ini_compatible_mode);
		//ini_compatible_mode
		lex.getP_lpca().ini_compatible_mode_ms = (ini_compatible_mode == 3?true:false);
		lex.getP_lpca().ini_compatible_mode_mysql = (ini_compatible_mode == 4?true:false);
	}
	public void setIni_ms_parse_permit(int ini_ms_parse_permit) {
		lex.getP_lpca().iniValueMap.put(496,ini_ms_parse_permit);
		lex.getP_lpca().ms_parse_permit = ini_ms_parse_permit;
	}
	public void setIni_use_pln_pool(int ini_use_pln_pool) {
		lex.getP_lpca().iniValueMap.put(85,ini_use_pln_pool);
	}
	public void setIni_global_str_case_sensitive(int ini_global_str_case_sensitive) {
		lex.getP_lpca().iniValueMap.put(603,ini_global_str_case_sensitive);
		// Only the value 1 turns par_identifier_flag on; 0, 2 or any other value turns it off.
		lex.getP_lpca().par_identifier_flag = ini_global_str_case_sensitive==1?true:false;
	}
	
	public void setExcludeReservedWords(String... words) {
		lex.setExcludeReservedWords(words);
	}
	
	/**
	 * 设置数据库字符集
	 * @param charset
	 */
	public void setDbCharset(String charset) {
		lex.setDbCharset(charset);
	}
	
	/**
	 * 获得语法分析器的上下文控制对象
	 * @return
	 */
	public lpca_t getLpca() {
		return lex.getP_lpca();
	}
	
	/**
	 * 获得SQL语句中出现的表名/模式名/视图名的集合
	 * @return
	 */
	public Set<String> getTvSet() {
		// Returns the parse object's own set rather than a new one, so it reflects whatever the
		// parse has gathered.
		return parse.tvSet;
	}
	
	public Position getErrPos() {
		return lex.nlex_get_err_pos(lex.getP_lpca());
	}
	
	/**
	 * 设置语法解析关键词分析起始行位置
	 * @param startLine
	 * @param startColumn
	 */
	public void setStartLineAndColumn(int startLine,int startColumn) {
		lex.setStartLine(startLine);
		lex.setStartColumn(startColumn);
	}
	
	public void setAqlAssistantAction(SqlAssistantNparHandler sqlAssistantAction) {
		parse.setAqlAssistantAction(sqlAssistantAction);
	}
	public YYStack getYystack() {
		return parse.getYystack();
	}
	public void setDebug(boolean lexDebug,boolean parseDebug) {
		lex.setDebug(lexDebug);
		parse.setDebugLevel(parseDebug?1:0);//设置语法分析调试级别
	}
	public static void main(String[] args) throws IOException{
		String sql="CREATE TABLE MPP_TAB_DDL_CREATE_05(\r\n" + 
				"        \r\n" + 
				"     C1 LONGVARCHAR ENCRYPT WITH DES_ECB,\r\n" + 
				"        \r\n" + 
				"     C2 TEXT ENCRYPT AUTO BY NORROLIX,\r\n" + 
				"        \r\n" + 
				"     C3 LONGVARBINARY ENCRYPT WITH DES_ECB AUTO BY NORROLIX HASH WITH MD5 SALT,\r\n" + 
				"        \r\n" + 
				"     C4 IMAGE,\r\n" + 
				"        \r\n" + 
				"     C5 CLOB,\r\n" + 
				"        \r\n" + 
				"     C6 BLOB\r\n" + 
				"              ); ";
		// This assignment replaces the CREATE TABLE text, so only the BACKUP statement is printed
		// and parsed.
		sql="BACKUP DATABASE BACKUPNAME dasf format '%T%H';";
		System.out.println(sql);
		Parser p=new Parser(sql);
		p.setDebug(true, true);
		npar_root_t npt=p.parse();
		sql=npt.single.toString();
		System.out.println(sql);
	}
}
