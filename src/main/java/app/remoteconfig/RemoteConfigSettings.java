package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.j_2;

/**
 * Immutable fetch settings; values are fixed when build() copies them from the Builder.
 */
public class RemoteConfigSettings {
  private final long fetchTimeoutInSeconds;
  private final long minimumFetchIntervalInSeconds;

  private RemoteConfigSettings(Builder builder) {
    this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
    this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  /** Returns fetch timeout setting. */
  public long getFetchTimeoutInSeconds() {
    return fetchTimeoutInSeconds;
  }

  /** Returns minimum fetch interval setting. */
  public long getMinimumFetchIntervalInSeconds() {
    return minimumFetchIntervalInSeconds;
  }

  public static class Builder {
    /**
     * Default fetch timeout is 60 seconds; this Builder offers no setter for it.
     */
    private long fetchTimeoutInSeconds = 60L;
    private long minimumFetchIntervalInSeconds = j_2.j;

    /**
     * Sets the minimum interval between successful fetch calls, in seconds.
     *
     * @param minimumFetchIntervalInSeconds The duration of the interval.
     * @throws IllegalArgumentException when interval is negative.
     */
    public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
      // Zero is accepted, so it allows fetching with no minimum interval; only negative values are
      // rejected.
      if (minimumFetchIntervalInSeconds < 0) {
        throw new IllegalArgumentException(
                "Minimum interval between fetches has to be a non-negative number. "
                        + minimumFetchIntervalInSeconds
                        + " is an invalid argument");
      }

      this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
      return this;
    }

    /** Builds a new RemoteConfigSettings object based on the Builder. */
    public RemoteConfigSettings build() {
      return new RemoteConfigSettings(this);
    }
  }
}
