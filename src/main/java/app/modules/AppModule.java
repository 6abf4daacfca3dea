/*
 * Provides the Application given at construction and the ApiManager from getInstance. Each
 * provideUserRepository call builds a new UserRepository over that same Application and the
 * ApiManager from getInstance.
 */
package app.modules;

import android.app.Application;

import app.api.ApiManager;
import app.api.UserRepository;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings: the Application, the API facade and the user repository.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    ApiManager provideApiManager() {
        return ApiManager.getInstance();
    }

    @Provides
    UserRepository provideUserRepository() {
        return new UserRepository(application, ApiManager.getInstance());
    }
}
