package unnamed;

/**
 * Marks a window part that WindowAttributesStore.releaseTree walks when its window closes.
 */
public interface Refreshable {
}
