package unnamed;

/**
 * This interface is used for byte encoding and decoding.
 */
public interface CharByteConverter {

  /**
   * Converts a char to a single byte.
   */
  byte charToByte(char c);

  /**
   * Converts a single byte to a char.
   */
  char byteToChar(byte b);

  /** Same as charToByte. */
  default byte toByte(char c) {
    return charToByte(c);
  }

  /** Same as byteToChar. */
  default char toChar(byte b) {
    return byteToChar(b);
  }
}
