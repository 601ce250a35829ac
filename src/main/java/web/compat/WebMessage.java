package web.compat;

import androidx.webkit.WebMessagePortCompat;

import java.util.Objects;

/**
 * A message that holds either string data or array buffer data, together with message ports.
 */
public final class WebMessage {

  // Types of data in a WebMessage.
  private static final int TYPE_STRING = 0;
  private static final int TYPE_ARRAY_BUFFER = 1;

  public final String mData;
  public final WebMessagePortCompat[] mPorts;

  /**
   * Constructor for a WebMessage where the data field is only string.
   *
   * @param data the string data included in the message.
   * @param ports the array of message ports that are included in the message.
   */
  public WebMessage(String data, WebMessagePortCompat[] ports) {
    mData = data;
    mPorts = ports;
    mType = TYPE_STRING;
  }

  /**
   * Set only by the constructors, so it never changes after construction. getData accepts only
   * TYPE_STRING.
   */
  public final int mType;

  /**
   * Returns the string data if the message holds string data.
   *
   * @throws IllegalStateException when data is not string type.
   */
  public final String getData() {
    if (mType != TYPE_STRING) {
      throw new IllegalStateException(
          "Wrong data accessor type detected. " + typeToString(mType) + " expected, but got " + typeToString(TYPE_STRING)
      );
    }
    return mData;
  }

  /**
   * Any value other than the two type constants gives "Unknown".
   */
  private String typeToString(int type) {
    switch (type) {
      case TYPE_STRING:
        return "String";
      case TYPE_ARRAY_BUFFER:
        return "ArrayBuffer";
    }
    return "Unknown";
  }

  /**
   * Constructor for a WebMessage where the data field is only ArrayBuffer.
   * The data is only checked for null; it is not kept.
   *
   * @param data the array buffer data of the message.
   * @param ports the array of message ports that are included in the message.
   */
  public WebMessage(byte[] data, WebMessagePortCompat[] ports) {
    // A message built from a byte array keeps no data, and getData throws for it because its type
    // is TYPE_ARRAY_BUFFER.
    mData = null;
    Objects.requireNonNull(data);
    mPorts = ports;
    mType = TYPE_ARRAY_BUFFER;
  }
}
