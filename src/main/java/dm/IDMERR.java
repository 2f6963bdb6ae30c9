package dm;

public interface IDMERR {
}
