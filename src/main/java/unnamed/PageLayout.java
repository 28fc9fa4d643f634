package unnamed;

public class PageLayout {
  private float width;
  private String name = null;
  private boolean rotated = false;
  private float height;
  private float topMargin;
  private float bottomMargin;
  private float leftMargin;
 
  /**
   * @param width        page width
   * @param name         page format name
   * @param rotated      true if page is rotated
   * @param height       page height
   * @param bottomMargin bottom margin
   * @param topMargin    top margin
   * @param leftMargin   left margin
   */
  public PageLayout(
          float width,
          String name,
          boolean rotated,
          float height,
          float bottomMargin,
          float topMargin,
          float leftMargin) {
    // Note the order: height follows rotated, and bottomMargin comes before topMargin. Callers
    // must pass them in that order.
    this.width = width;
    this.name = name;
    this.rotated = rotated;
    this.height = height;
    this.topMargin = topMargin;
    this.bottomMargin = bottomMargin;
    this.leftMargin = leftMargin;
  }


  public float getWidth() {
    return width;
  }

  public boolean isRotated() {
    return rotated;
  }

  public float getHeight() {
    return height;
  }

  public float getTopMargin() {
    return topMargin;
  }

  public float getBottomMargin() {
    return bottomMargin;
  }

  public float getLeftMargin() {
    return leftMargin;
  }

  public String getName() {
    return name;
  }

  /**
   * Uses 72 points per inch, so 144 gives 2.0. Zero and negative values are returned unconverted,
   * so -36 stays -36.
   */
  public float pointsToInches(
          float val) {
    final float vpi = 72f;
    if (val > 0f) {
      return val / vpi;
    }
    return val;
  }

}
