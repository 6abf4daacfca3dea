/*
 * Lets subclasses rate-limit actions: isThrottled reports true while fewer than intervalMillis
 * have passed since the last accepted call, and only an accepted call resets that time.
 */
package app.click;

import android.os.SystemClock;

public abstract class ThrottleGuard {
  private final long intervalMillis;
  private long lastCheckTime;

  protected ThrottleGuard(long intervalMillis) {
    this.intervalMillis = intervalMillis;
  }

  protected boolean isThrottled() {
    long currentTime = SystemClock.elapsedRealtime();
    long passedTime = currentTime - lastCheckTime;
    boolean throttled = passedTime < intervalMillis;
    if (!throttled) {
      lastCheckTime = currentTime;
    }
    return throttled;
  }
}
