package unnamed;

/**
 * Told by ConnectionManager which mode its connection runs in: ConnectionManager.MODE_SQL or
 * ConnectionManager.MODE_NAMING.
 */
public interface ConnectionStatus {

	void onAction(int mode);
}
