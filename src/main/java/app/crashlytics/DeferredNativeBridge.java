/*
 * Stands in for a native crash component that may arrive later through a Firebase Deferred.
 * Session opens are queued on the Deferred and run once it resolves. Queries read an
 * AtomicReference that the availability callback fills, and until then they return empty answers.
 */
package app.crashlytics;

import e7.b0_2;
import e7.d0_2;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeBridge implements NativeComponent {
  private static final NativeFileLocations noOpFiles = new NoOpFileProvider();
  /**
   * Stays null until the deferred component resolves, and every query reads it, so callers see the
   * component as soon as it is set.
   */
  private final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);
  private final Deferred<NativeComponent> nativeComponentProvider;
  public DeferredNativeBridge(Deferred<NativeComponent> nativeComponentProvider) {
    this.nativeComponentProvider = nativeComponentProvider;
    // Registered in the constructor so the reference gets filled once the provider resolves.
    nativeComponentProvider.whenAvailable(this::onNativeComponentAvailable);
  }

  private void onNativeComponentAvailable(Provider nativeComponentProviderValue) {
    final CrashlyticsLogger log = CrashlyticsLogger.getDefault();
    log.debug("Crashlytics native component now available.");
    this.nativeComponent.set((NativeComponent) nativeComponentProviderValue.get());
  }

  private static void openNativeSession(
      String sessionId, String generator, long startedAt, d0_2 sessionData, Provider nativeComponent) {
    ((NativeComponent) nativeComponent.get()).openSession(sessionId, generator, startedAt, sessionData);
  }

  @Override
  public void openSession(String sessionId, String generator, long startedAt, d0_2 sessionData) {
    CrashlyticsLogger.getDefault().verbose("Deferring native open session: " + sessionId);
    // Each call adds its own handler, so several opens made before the component arrives are all
    // replayed, each with its own arguments, once it does.
    this.nativeComponentProvider.whenAvailable(
        (nativeComponent) -> openNativeSession(sessionId, generator, startedAt, sessionData, nativeComponent));
  }

  @Override
  public NativeFileLocations getSessionFiles(String sessionId) {
    final NativeComponent current = nativeComponent.get();
    // Before the component arrives, callers get the shared no-op provider, whose getters all
    // return null, rather than getting a null provider.
    return current == null ? noOpFiles : current.getSessionFiles(sessionId);
  }

  @Override
  public boolean hasCrashData() {
    final NativeComponent current = nativeComponent.get();
    // Reports false, not an error, while no component is set.
    return current != null && current.hasCrashData();
  }

  @Override
  public boolean hasSessionCrashData(String sessionId) {
    final NativeComponent current = nativeComponent.get();
    return current != null && current.hasSessionCrashData(sessionId);
  }

  private static final class NoOpFileProvider implements NativeFileLocations {

    @Override
    public File getCrashFilesDir() {
      return null;
    }

    @Override
    public b0_2.a_2 getSessionStore() {
      return null;
    }

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFilesDir() {
      return null;
    }

    @Override
    public File getMinidumpsDir() {
      return null;
    }

    @Override
    public File getBinaryImagesFile() {
      return null;
    }

    @Override
    public File getDeviceInfoFile() {
      return null;
    }
  }
}
