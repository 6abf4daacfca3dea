package encoders;

import java.io.IOException;

/**
 * Writes an instance of {@code T} as a field value.
 *
 * @param <T> the type of the value to encode
 */
public interface ValueEncoder<T> {
  /**
   * Encodes an object as a field value using the provided {@code ValueEncoderContext}.
   *
   * @param value the object to encode
   * @param ctx the encoding context to use against that object
   * @throws IOException on a failure to write the object somewhere
   */
  void encode(Object value, Object ctx) throws IOException;
}
