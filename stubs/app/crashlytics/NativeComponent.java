// Stand-in for Firebase Crashlytics' native (NDK) component interface (Firebase Crashlytics is
// not served): the members the deferred bridge implements.
package app.crashlytics;

import e7.d0_2;

public interface NativeComponent {
  void openSession(String sessionId, String generator, long startedAt, d0_2 sessionData);

  NativeFileLocations getSessionFiles(String sessionId);

  boolean hasCrashData();

  boolean hasSessionCrashData(String sessionId);
}
