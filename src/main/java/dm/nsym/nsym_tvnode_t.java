package dm.nsym;

public class nsym_tvnode_t {
}
