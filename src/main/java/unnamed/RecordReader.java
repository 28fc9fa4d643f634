/*
 * Reads a byte record. The total length comes from the first two bytes as a big-endian value, the
 * flags from byte 7 and the type from byte 9, and reading starts at 6 plus the value of byte 6,
 * for example at offset 10 when byte 6 is 4.
 */
package unnamed;

public class RecordReader
{
  private int totalLength;
  private int recordType;
  private int dataStart;
  protected int position;
  int recordFlags;
  byte[] buffer;

  public RecordReader(byte[] data)
  {
    buffer = data;
    totalLength = ((data[0] & 0xFF) << 8 | data[1] & 0xFF);
    recordFlags = (data[7] & 0xFF);
    recordType = data[9];
    dataStart = (6 + (data[6] & 0xFF));
    position = dataStart;
  }

  public int getRecordType()
  {
    return recordType;
  }

  public byte readByte() throws Exception {
    if (position >= buffer.length) {
      throw new Exception("Buffer length exceeded: " + position);
    }
    return buffer[(position++)];
  }

  public void rewindByte() throws Exception {
    if (position == 0)
      throw new Exception("Index equals zero.");
    position -= 1;
  }

  protected boolean isAtEnd()
  {
    return position >= totalLength;
  }
}
