/*
 * Dependency-injection factory for EventDispatcher. It holds a javax.inject Provider for each of
 * the five dependencies and builds a dispatcher from their current values on every get call.
 * create wraps the providers, and newInstance builds directly from values already resolved.
 */
package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.backends.BackendRegistry;

public final class EventDispatcherFactory implements Factory<EventDispatcher> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  private final Provider<WorkScheduler> storageProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> runnerProvider;

  public EventDispatcherFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> storageProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> runnerProvider) {
    // The providers are stored, not resolved, so nothing is created until get is called.
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.storageProvider = storageProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.runnerProvider = runnerProvider;
  }

  /**
   * Static form of the constructor, taking the same five providers in the same order.
   */
  public static EventDispatcherFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> storageProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> runnerProvider) {
    return new EventDispatcherFactory(
        executorProvider,
        backendsProvider,
        storageProvider,
        eventStoreProvider,
        runnerProvider);
  }

  public static EventDispatcher newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler storage,
      EventStore eventStore,
      SynchronizationGuard runner) {
    // Arguments follow the constructor's order: executor, backends, storage, event store, runner.
    return new EventDispatcher(executor, backends, storage, eventStore, runner);
  }

  @Override
  public EventDispatcher get() {
    // Each get resolves all five providers again and returns a new EventDispatcher, so any sharing
    // of dependencies depends on the providers themselves.
    return newInstance(
        executorProvider.get(),
        backendsProvider.get(),
        storageProvider.get(),
        eventStoreProvider.get(),
        runnerProvider.get());
  }
}
