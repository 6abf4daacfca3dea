/*
 * Supplies the Application on each get() through AppModule.provideApplication;
 * checkNotNullFromProvides throws when that returns null, so a module built with a null
 * Application fails at the first request for it.
 */
package app.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory of AppModule.provideApplication.
 */
public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provideApplication(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideApplication());
    }
}
