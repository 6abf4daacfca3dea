package encoders;

import java.io.IOException;

/** A context for encoding an object into a field value. */
public interface ValueEncoderContext {
  /**
   * Adds a textual value to be encoded.
   *
   * @param value the string value to encode
   * @return {@code this} ValueEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ValueEncoderContext add(String value) throws IOException;

  /**
   * Adds a boolean value to be encoded.
   *
   * @param value the boolean value to encode
   * @return {@code this} ValueEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ValueEncoderContext add(boolean value) throws IOException;
}
