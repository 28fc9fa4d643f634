/*
 * Ordered list of value and key pairs stored as NamePair objects; getValue reads a pair's name and
 * getKey its description.
 */
package unnamed;

import java.util.ArrayList;

/**
 * List of name pair objects.
 */
public class KeyValueList {
  private ArrayList items = null;

  public KeyValueList() {
    items = new ArrayList();
  }

  public int size() {
    return items.size();
  }

  public void add(String value, String key) {
    items.add(new NamePair(this, value, key));
  }

  public String getValue(int index) {
    return ((NamePair) items.get(index)).getName();
  }

  /**
   * On an empty list ArrayList.get throws IndexOutOfBoundsException.
   */
  public String getFirstValue() {
    return getValue(0);
  }

  public String getKey(int index) {
    return ((NamePair) items.get(index)).getDescription();
  }
}
