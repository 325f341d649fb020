package app.encoding;

import java.io.IOException;

/** Interface for encoding a value with the help of a context. */
public interface ObjectEncoderAlias {
  /**
   * Encode a value using the {@code ctx} parameter
   *
   * @param o The value to encode
   * @param ctx The context to be used for encoding
   */
  void encode(Object o, Object ctx) throws IOException;
}
