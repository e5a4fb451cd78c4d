package cip.mmgr;

/**
 * Whether a media stream is encrypted. encryptionValue is the code that the channel
 * requests carry.
 */
public final class StreamingEncryptionTypes {

  public static final StreamingEncryptionTypes NON_ENCRYPTED_MEDIA = new StreamingEncryptionTypes(0, "NON_ENCRYPTED_MEDIA");
  public static final StreamingEncryptionTypes ENCRYPTED_MEDIA = new StreamingEncryptionTypes(1, "ENCRYPTED_MEDIA");

  public final int encryptionValue;
  private final String name;

  private StreamingEncryptionTypes(int encryptionValue, String name) {
    this.encryptionValue = encryptionValue;
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
