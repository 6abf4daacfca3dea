package encoders;

import java.io.IOException;

/**
 * Writes an instance of {@code T} consisting of zero or more mappings of field names to values.
 *
 * @param <T> the type of the object to encode
 */
public interface ObjectEncoder<T> {
  /**
   * Encodes an object using the provided {@code ObjectEncoderContext}.
   *
   * @param value the object to encode
   * @param ctx the encoding context to use against that object
   * @throws IOException on a failure to write the object somewhere
   */
  void encode(Object value, Object ctx) throws IOException;
}
