package app.transport;

import a5.x_2;

import c5.a_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import t4.p_2;
import t4.u_2;

import u4.m_2;

/**
 * Hands events to their registered backend on the executor, then stores them and schedules
 * their upload.
 */
public class EventDispatcher implements EventSender {

  /**
   * The logger is named after u_2, not after this class.
   */
  private static final Logger logger = Logger.getLogger(u_2.class.getName());

  private final Executor executor;
  private final u4.e_2 backends;
  private final x_2 storage;
  private final b5.d_2 eventStore;
  private final a_2 runner;

  public EventDispatcher(
      Executor executor,
      u4.e_2 backends,
      x_2 storage,
      b5.d_2 eventStore,
      a_2 runner) {
    this.executor = executor;
    this.backends = backends;
    this.storage = storage;
    this.eventStore = eventStore;
    this.runner = runner;
  }

  private Object saveAndSchedule(p_2 transportContext, t4.i_2 event) {
    eventStore.M(transportContext, event);
    storage.a(transportContext, 1);
    return null;
  }

  @Override
  public  void send(
      p_2 transportContext,
      t4.i_2 event,
      r4.h_2 callback) {
    // Dispatch runs on the executor, so send returns before the backend is looked up. Every
    // outcome, errors included, reaches the caller only through the callback.
    executor.execute(() -> dispatch(transportContext, callback, event));
  }

  private void dispatch(p_2 transportContext, r4.h_2 callback, t4.i_2 event) {
    try {
      // An unregistered backend name is passed to the callback as an IllegalArgumentException
      // rather than thrown.
      m_2 backend = backends.get(transportContext.b());
      if (backend == null) {
        String errorMsg =
            String.format("Transport backend '%s' is not registered", transportContext.b());
        logger.warning(errorMsg);
        callback.a(new IllegalArgumentException(errorMsg));
        return;
      }

      t4.i_2 backendResponse =
          backend.b(event);

      // What gets stored and scheduled is the event the backend returned, not the original one.
      runner.a(() -> saveAndSchedule(transportContext, backendResponse));

      // Success is reported once runner.a returns. An exception from the backend or the runner
      // goes to the catch block, which hands it to the callback.
      callback.a(null);

    } catch (Exception ex) {
      logger.warning("Error scheduling event " + ex.getMessage());
      callback.a(ex);
    }
  }
}
