/*
 * Provides one shared Callable whose call reads MobileVisionBase.h, discards the value and returns
 * null, so running it on an executor performs that read on whatever thread executes it.
 */
package vision.image;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

/**
 * Simple callable that initializes the MobileVisionBase class.
 */
public final class WarmUpCallable implements Callable<Object> {
    public static final WarmUpCallable instance = new WarmUpCallable();

    private WarmUpCallable() {
    }

    @Override
    public final Object call() {
        int unused = MobileVisionBase.h;
        return (Object) null;
    }
}
