/*
 * Holds one Settings2 value set through a mutable Builder, exposes it under tag 1 and turns itself
 * into bytes by passing itself to g0_2.a. The static DEFAULT instance comes from an empty builder,
 * so its settings are null.
 */
package app.config;

import com.google.firebase.messaging.g0_2;

import app.encoding.TagAnnotation;

public final class Config {
    private final Settings2 settings;

    Config(final Settings2 settings) {
        this.settings = settings;
    }

    public static Builder builder() {
        return new Builder();
    }

    private static final Config DEFAULT = new Builder().build();

    @TagAnnotation(tag = 1)
    public Settings2 getSettings() {
        return settings;
    }

    public byte[] toBytes() {
        return g0_2.a(this);
    }

    public static final class Builder {


        private Settings2 settings = null;

        Builder() {
        }

        public Config build() {
            final Config config = new Config(settings);
            return config;
        }

        public Builder setSettings(Settings2 settings) {
            this.settings = settings;
            return this;
        }
    }

}
