package dm.ndct;

public class ndct_schema_t {
}
