package dm.lexer;

/**
 * One entry of the keyword table: the word, its token code, how reserved it is, and whether it
 * may stand as an identifier.
 */
public class NlexKeyword {
	private String keyword;
	private int token;
	private int reserved;
	private int extra_flag;
	private int id_flag;
	private int is_delete;

	public NlexKeyword(String keyword, int token, int reserved, int extra_flag, Object extra1, Object extra2, int id_flag, int is_delete) {
		this.keyword = keyword;
		this.token = token;
		this.reserved = reserved;
		this.extra_flag = extra_flag;
		this.id_flag = id_flag;
		this.is_delete = is_delete;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getToken() {
		return token;
	}

	public int getReserved() {
		return reserved;
	}

	public int getExtra_flag() {
		return extra_flag;
	}

	public int getId_flag() {
		return id_flag;
	}

	public int getIs_delete() {
		return is_delete;
	}
}
