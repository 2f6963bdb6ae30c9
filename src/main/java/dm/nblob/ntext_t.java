package dm.nblob;


public class ntext_t {
	public int null_flag;
	public int alen;
	public String data;
}
