/*
 * Describes one named field plus optional annotation properties, keyed by each annotation's type.
 * A Builder gathers annotations into a mutable map and build freezes a copy into the descriptor,
 * while of makes one with no properties. Equality and hashing cover both the name and the property
 * map.
 */
package encoders;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A descriptor for a field in an object graph.
 */
public final class FieldDescriptor {

  /** Builder for {@link FieldDescriptor}. */
  public static final class Builder {

    /**
     * Stays null until the first addProperty call, so a builder that gets no properties never
     * allocates a map.
     */
    private Map<Class<?>, Object> properties = null;
    private final String name;

    Builder(String name) {
      this.name = name;
    }

    /** Create the descriptor. */
    public FieldDescriptor build() {
      // Copying before wrapping means later addProperty calls on this builder do not change
      // descriptors it has already built.
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.<Class<?>, Object>emptyMap()
              : Collections.unmodifiableMap(new HashMap<>(properties)));
    }

    public <T extends Annotation> Builder addProperty(T annotation) {
      if (this.properties == null) {
        this.properties = new HashMap<>();
      }
      // Keyed by annotation type, so a second annotation of the same type replaces the first.
      this.properties.put(annotation.annotationType(), annotation);
      return this;
    }
  }

  private final String name;
  private final Map<Class<?>, Object> properties;

  private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  public String getName() {
    return name;
  }

  @SuppressWarnings("unchecked")
  public <T extends Annotation> T getProperty(Class<T> annotationType) {
    // Returns null when no annotation of that type was added; each value is stored under its own
    // annotationType key, so the cast matches the requested type.
    return (T) this.properties.get(annotationType);
  }

  @Override
  public String toString() {
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + properties.hashCode();
  }
}
