package dm.dm;

public class dmbin_t {
	public int len;
}
