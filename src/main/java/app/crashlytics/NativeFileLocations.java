/*
 * Groups the file and directory locations that a native crash component reports for a session.
 */
package app.crashlytics;

import e7.b0_2;

import java.io.File;

public interface NativeFileLocations {
  File getCrashFilesDir();

  b0_2.a_2 getSessionStore();

  File getMetadataFile();

  File getSessionFilesDir();

  File getMinidumpsDir();

  File getBinaryImagesFile();

  File getDeviceInfoFile();
}
