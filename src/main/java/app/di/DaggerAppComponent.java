/*
 * Builds the application-level AppComponent from an AppModule. The builder requires a module
 * before build, and each built component keeps one lazily created UserRepository for its lifetime.
 * application() is not cached and asks the module-backed factory again on every call.
 */
package app.di;

import app.api.ApiManager;
import app.api.UserRepository;
import app.modules.ApiManagerFactory;
import app.modules.AppModule;
import app.modules.ApplicationFactory;
import app.modules.UserRepositoryFactory;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent {
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    private AppModule module;

    private AppComponentBuilder() {}

    public AppComponentBuilder module(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException when module(...) was never called.
      Preconditions.checkBuilderRequirement(module, AppModule.class);
      return new AppComponentImpl(module);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppModule module;
    private final AppComponentImpl self = this;
    private Provider<ApiManager> sharedProvider;
    private Provider<UserRepository> serviceProvider;

    private AppComponentImpl(AppModule module) {
      this.module = module;

      initialize(module);
    }

    private void initialize(AppModule module) {
      // DoubleCheck.provider caches the first get() result and returns it afterwards, locking so
      // that concurrent first calls still end up with one instance.
      this.sharedProvider = DoubleCheck.provider(ApiManagerFactory.create(module));
      this.serviceProvider = DoubleCheck.provider(UserRepositoryFactory.create(module));
    }

    @Override
    public Application application() {
      // Called fresh on each request; ComponentImpl's ApplicationProvider reaches this through
      // every get().
      return ApplicationFactory.provideApplication(module);
    }

    @Override
    public UserRepository service() {
      return serviceProvider.get();
    }
  }

}
