/*
 * Mutable running total that ParenthesisIndicator moves up and down; isZero reports whether it is
 * balanced.
 */
package unnamed;

public class DepthCounter {
  private int depth = 0;

  public int getDepth() {
    return depth;
  }

  public void adjust(int delta) {
    depth += delta;
  }

  public void increment() {
    depth++;
  }

  public void decrement() {
    depth--;
  }

  public boolean isZero() {
    return depth == 0;
  }
}
