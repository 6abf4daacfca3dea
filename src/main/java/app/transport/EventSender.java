package app.transport;

import t4.p_2;

/** Interface to receive runtime events. */
public interface EventSender {

  /** Send runtime events. */
  void send(p_2 transportContext, t4.i_2 runtimeEvent, r4.h_2 callback);
}
