/*
 * Factory that builds a SchedulerConfig from a Clock by delegating to
 * SchedulingConfigModule_ConfigFactory.config, and resolves the clock provider on each get.
 */
package app.transport;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class SettingsProviderFactory implements Factory<SchedulerConfig> {
  private final Provider<Clock> sourceProvider;

  public SettingsProviderFactory(Provider<Clock> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static SchedulerConfig provideSettings(Clock source) {
    // checkNotNull throws with the given message if config returns null, so callers never receive
    // a null SchedulerConfig.
    return Preconditions.checkNotNull(
        SchedulingConfigModule_ConfigFactory.config(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsProviderFactory create(Provider<Clock> sourceProvider) {
    // Only wraps the provider, and the clock is not read until get runs.
    return new SettingsProviderFactory(sourceProvider);
  }

  @Override
  public SchedulerConfig get() {
    return provideSettings(sourceProvider.get());
  }
}
