/*
 * A send call returns at once, and the executor then looks up the backend by the context's backend
 * name and lets it decorate the event. It then persists the result and schedules work inside one
 * SynchronizationGuard critical section. The callback gets null on success or the caught exception
 * on failure, and an unknown backend yields an IllegalArgumentException.
 */
package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Hands events to their registered backend on the executor, then stores them and schedules
 * their upload.
 */
public class EventDispatcher implements EventSender {

  /**
   * The logger is named after TransportRuntime, not after this class.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backends;
  private final WorkScheduler storage;
  private final EventStore eventStore;
  /**
   * Supplies the critical section that wraps the persist and schedule steps.
   */
  private final SynchronizationGuard runner;

  public EventDispatcher(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler storage,
      EventStore eventStore,
      SynchronizationGuard runner) {
    this.executor = executor;
    this.backends = backends;
    this.storage = storage;
    this.eventStore = eventStore;
    this.runner = runner;
  }

  /**
   * Persists before scheduling, and passes 1 to schedule. It returns null only because the
   * critical section must yield a value.
   */
  private Object saveAndSchedule(TransportContext transportContext, EventInternal event) {
    eventStore.persist(transportContext, event);
    storage.schedule(transportContext, 1);
    return null;
  }

  @Override
  public  void send(
      TransportContext transportContext,
      EventInternal event,
      TransportScheduleCallback callback) {
    // The caller is never blocked, because lookup, storage and the callback all run on the
    // executor.
    executor.execute(() -> dispatch(transportContext, callback, event));
  }

  private void dispatch(TransportContext transportContext, TransportScheduleCallback callback, EventInternal event) {
    try {
      TransportBackend backend = backends.get(transportContext.getBackendName());
      // A missing backend is reported through the callback without anything being persisted.
      if (backend == null) {
        String errorMsg =
            String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
        logger.warning(errorMsg);
        callback.onSchedule(new IllegalArgumentException(errorMsg));
        return;
      }

      EventInternal backendResponse =
          backend.decorate(event);

      // Both steps run inside a single runCriticalSection call.
      runner.runCriticalSection(() -> saveAndSchedule(transportContext, backendResponse));

      // Success is reported once runner.runCriticalSection returns. An exception from the backend or the runner
      // goes to the catch block, which hands it to the callback.
      callback.onSchedule(null);

    } catch (Exception ex) {
      logger.warning("Error scheduling event " + ex.getMessage());
      callback.onSchedule(ex);
    }
  }
}
