/*
 * Contract for exchanging the positions of two rows given by index.
 */
package unnamed;

public interface Swappable {
	public void swapRows(int src, int dst);
}
