package unnamed;

/**
 * Keeps the array reference with an offset and length; nothing checks them against the array.
 */
public final class ByteSlice {
  public byte[] data;
  public int offset;
  public int length;

  public ByteSlice(
    byte[] data,
    int offset,
    int length) {
    this.data = data;
    this.offset = offset;
    this.length = length;
  }
}
