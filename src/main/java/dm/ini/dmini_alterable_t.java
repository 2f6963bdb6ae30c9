package dm.ini;

public class dmini_alterable_t {
	public long max_value;
	public long min_value;
}
