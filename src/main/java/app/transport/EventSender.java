package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.TransportScheduleCallback;

/** Interface to receive runtime events. */
public interface EventSender {

  /** Send runtime events. */
  void send(TransportContext transportContext, EventInternal runtimeEvent, TransportScheduleCallback callback);
}
