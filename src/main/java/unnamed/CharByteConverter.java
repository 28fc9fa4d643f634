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
}
