package encoders;

import java.io.IOException;

/** A context for encoding an object into a map of fields. */
public interface ObjectEncoderContext {
  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field or null if not to be encoded
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, Object value) throws IOException;

  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, double value) throws IOException;

  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, float value) throws IOException;

  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, int value) throws IOException;

  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, long value) throws IOException;

  /**
   * Adds a field and it's value to be encoded.
   *
   * @param descriptor the descriptor of the field to encode
   * @param value the value of the field
   * @return {@code this} ObjectEncoderContext instance
   * @throws IOException on a failure to write the object somewhere
   */
  ObjectEncoderContext add(FieldDescriptor descriptor, boolean value) throws IOException;
}
