package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

/**
 * The access path of a file or index as the server programs report it by code: arrival sequence,
 * or keyed with duplicates (D), unique (U), unique where not null (V) or encoded vector (E).
 */
public enum AccessPathType
{
  ARRIVAL("A", IndexType.NON_UNIQUE),
  DUPLICATE("D", IndexType.NON_UNIQUE),
  UNIQUE("U", IndexType.UNIQUE),
  UNIQUE_WHERE_NOT_NULL("V", IndexType.UNIQUE_WHERE_NOT_NULL),
  ENCODED_VECTOR("E", IndexType.ENCODED_VECTOR);

  private final String code;
  private final IndexType keyKind;

  private AccessPathType(String code, IndexType keyKind)
  {
    this.code = code;
    this.keyKind = keyKind;
  }

  public String getCode()
  {
    return code;
  }

  /**
   * The index type used for DBIndex rows.
   */
  public IndexType toKeyKind()
  {
    return keyKind;
  }

  /**
   * The icon of a key field with this access path: none for arrival sequence, which shows the
   * plain field icon.
   */
  public Icon getIcon()
  {
    if (this == ARRIVAL)
      return Main.resources.fieldIcon;
    return keyKind.isUnique() ? Main.resources.uniqueKeyIcon : Main.resources.keyIcon;
  }

  /**
   * Unknown codes give ARRIVAL.
   */
  public static AccessPathType fromCode(String code)
  {
    for (AccessPathType value : values())
    {
      if (value.code.equals(code))
        return value;
    }
    return ARRIVAL;
  }

  /**
   * The tree node type of a key field of a file with the given access path code.
   */
  public static ObjectType getObjectKindFor(String code)
  {
    return fromCode(code == null ? null : code.trim()).toKeyKind().isUnique() ? ObjectType.KEY_UNIQUE : ObjectType.KEY;
  }
}
