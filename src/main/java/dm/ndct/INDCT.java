package dm.ndct;

public interface INDCT {
}
