package unnamed;

/**
 * Margins start at 0 and the header at null; headerVisible is kept apart from whether a header is
 * set.
 */
public class PageSetup
{
  private int marginTop = 0;
  private int marginBottom = 0;
  private int marginLeft = 0;
  private int marginRight = 0;
  /**
   * Null until setHeader is called.
   */
  private String header;
  /**
   * Stays false even after a header is set.
   */
  private boolean headerVisible = false;
  
  public PageSetup()
  {
  }
  
  public void setMarginTop(int m)
  {
    marginTop = m;
  }
  
  public int getMarginTop()
  {
    return marginTop;
  }
  
  public void setMarginBottom(int m)
  {
    marginBottom = m;
  }
  
  public int getMarginBottom()
  {
    return marginBottom;
  }
  
  public void setMarginLeft(int m)
  {
    marginLeft = m;
  }
  
  public int getMarginLeft()
  {
    return marginLeft;
  }
  
  
  public void setMarginRight(int m)
  {
    marginRight = m;
  }
  
  public int getMarginRight()
  {
    return marginRight;
  }
  
  public void setHeader(String s)
  {
    header = s;
  }
  
  public String getHeader()
  {
    return header;
  }
  
  public boolean isHeaderVisible()
  {
    return headerVisible;
  }
  
  public void setHeaderVisible(boolean headerVisible)
  {
    this.headerVisible = headerVisible;
  }
  
}
