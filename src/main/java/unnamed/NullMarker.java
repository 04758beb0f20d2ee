/*
 * Placeholder object that prints as "null" and equals both null and itself.
 */
package unnamed;

final class NullMarker {

  public final boolean equals(Object other) {
    return other == null || other == this;
  }

  public final String toString() {
    return "null";
  }

  private NullMarker(byte unused) {
  }

  NullMarker() {
    this((byte) 0);
  }
}
