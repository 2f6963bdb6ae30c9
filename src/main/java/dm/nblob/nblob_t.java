package dm.nblob;


public class nblob_t {
	public int alen;
	public String data;
	public int null_flag;
}
