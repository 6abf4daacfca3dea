package app.transport;

import a5.x_2;

import java.util.concurrent.Executor;

import ql.a_2;

import v4.b_2;

/**
 * Builds a new EventDispatcher on every get(). The providers are only resolved at that point, not
 * when the factory is constructed.
 */
public final class EventDispatcherFactory implements b_2<EventDispatcher> {
  private final a_2<Executor> executorProvider;
  private final a_2<u4.e_2> backendsProvider;
  private final a_2<x_2> storageProvider;
  private final a_2<b5.d_2> eventStoreProvider;
  private final a_2<c5.a_2> runnerProvider;

  public EventDispatcherFactory(
      a_2<Executor> executorProvider,
      a_2<u4.e_2> backendsProvider,
      a_2<x_2> storageProvider,
      a_2<b5.d_2> eventStoreProvider,
      a_2<c5.a_2> runnerProvider) {
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.storageProvider = storageProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.runnerProvider = runnerProvider;
  }

  public static EventDispatcherFactory create(
      a_2<Executor> executorProvider,
      a_2<u4.e_2> backendsProvider,
      a_2<x_2> storageProvider,
      a_2<b5.d_2> eventStoreProvider,
      a_2<c5.a_2> runnerProvider) {
    return new EventDispatcherFactory(
        executorProvider,
        backendsProvider,
        storageProvider,
        eventStoreProvider,
        runnerProvider);
  }

  /**
   * Lets callers that already hold all five dependencies build a dispatcher without going through
   * providers.
   */
  public static EventDispatcher newInstance(
      Executor executor,
      u4.e_2 backends,
      x_2 storage,
      b5.d_2 eventStore,
      c5.a_2 runner) {
    return new EventDispatcher(executor, backends, storage, eventStore, runner);
  }

  @Override
  public EventDispatcher get() {
    // Every call pulls fresh values from all five providers, so this factory caches no instance.
    return newInstance(
        executorProvider.get(),
        backendsProvider.get(),
        storageProvider.get(),
        eventStoreProvider.get(),
        runnerProvider.get());
  }
}
