/*
 * Factory that builds a WorkScheduler from a Context, an EventStore, a SchedulerConfig and a Clock
 * by delegating to SchedulingModule_WorkSchedulerFactory.workScheduler. Each dependency is held as
 * a Provider and resolved only when get runs, so every get call builds a new scheduler from the
 * providers' current values.
 */
package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import android.content.Context;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class TransportStorageFactory implements Factory<WorkScheduler> {
  /**
   * The field order matches the argument order of provideStorage, which get follows when it
   * resolves them.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SchedulerConfig> settingsProvider;
  private final Provider<Clock> sourceProvider;

  public TransportStorageFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> settingsProvider,
      Provider<Clock> sourceProvider) {
    // Only stores the providers, and nothing is resolved during construction.
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.settingsProvider = settingsProvider;
    this.sourceProvider = sourceProvider;
  }

  public static TransportStorageFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> settingsProvider,
      Provider<Clock> sourceProvider) {
    // Static form of the constructor, taking the same four providers in the same order.
    return new TransportStorageFactory(
        contextProvider, eventStoreProvider, settingsProvider, sourceProvider);
  }

  /**
   * Static so that callers holding the four dependencies can build storage without providers. The
   * result goes through Preconditions.checkNotNull together with the non-null message.
   */
  public static WorkScheduler provideStorage(
      Context context,
      EventStore eventStore,
      SchedulerConfig settings,
      Clock source) {
    return Preconditions.checkNotNull(
        SchedulingModule_WorkSchedulerFactory.workScheduler(context, eventStore, settings, source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkScheduler get() {
    // All four providers are resolved on every call, in the order context, event store, settings,
    // clock.
    return provideStorage(
        contextProvider.get(), eventStoreProvider.get(), settingsProvider.get(), sourceProvider.get());
  }
}
