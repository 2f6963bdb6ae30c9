package dm.jpath;

public class dop_data_t {
}
