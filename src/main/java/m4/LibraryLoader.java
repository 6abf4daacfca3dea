package m4;

import android.content.Context;

import java.io.File;

/**
 * Second try at loading a native library: loads it by path from the app's native library folder,
 * reporting each step to the given logger. Throws UnsatisfiedLinkError when the file is missing.
 */
public final class LibraryLoader {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    private LibraryLoader(Logger logger) {
        this.logger = logger;
    }

    public static LibraryLoader withLogger(Logger logger) {
        return new LibraryLoader(logger);
    }

    public void loadLibrary(Context context, String name) {
        File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
        logger.log("Loading " + file);
        System.load(file.getAbsolutePath());
        logger.log("Loaded " + name);
    }
}
