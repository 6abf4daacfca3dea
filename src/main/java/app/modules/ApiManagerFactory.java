/*
 * Supplies the ApiManager on each get() by calling the module's provideApiManager, and
 * checkNotNullFromProvides turns a null result into an exception instead of passing it on.
 */
package app.modules;

import app.api.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory of AppModule.provideApiManager.
 */
public final class ApiManagerFactory implements Factory<ApiManager> {
    private final AppModule module;

    public ApiManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ApiManager get() {
        return provideApiManager(module);
    }

    public static ApiManagerFactory create(AppModule module) {
        return new ApiManagerFactory(module);
    }

    public static ApiManager provideApiManager(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideApiManager());
    }
}
