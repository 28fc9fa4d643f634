/*
 * Index kinds; only UNIQUE reports unique, not UNIQUE_WHERE_NOT_NULL.
 */
package unnamed;

public enum IndexType
{
  UNIQUE, UNIQUE_WHERE_NOT_NULL, ENCODED_VECTOR, NON_UNIQUE;
  
  public boolean isUnique()
  {
    return this == UNIQUE;
  }
}
