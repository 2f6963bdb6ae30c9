package dm.lpca;

public interface ILPCA {
}
