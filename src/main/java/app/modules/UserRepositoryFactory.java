/*
 * Supplies a UserRepository on each get() through AppModule.provideUserRepository, which builds a
 * new one per call, so two get() calls yield two repositories; checkNotNullFromProvides throws on
 * a null result.
 */
package app.modules;

import app.api.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory of AppModule.provideUserRepository.
 */
public final class UserRepositoryFactory implements Factory<UserRepository> {
    private final AppModule module;

    public UserRepositoryFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public UserRepository get() {
        return provideUserRepository(module);
    }

    public static UserRepositoryFactory create(AppModule module) {
        return new UserRepositoryFactory(module);
    }

    public static UserRepository provideUserRepository(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideUserRepository());
    }
}
