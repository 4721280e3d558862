/*
 * Dagger factory that builds a DependencyManager from five providers. get() resolves session,
 * storage, clock and logger when it is called, but passes the gateway provider itself, so
 * DependencyManager decides when to fetch the gateway. Each call creates a new manager, and this
 * class keeps no cached instance.
 */
package di.factories;

import core.Clock;
import core.Session;

import data.Gateway;
import data.Storage;

import dagger.internal.Factory;

import logging.Logger;

import javax.inject.Provider;

public final class DependencyFactory implements Factory<DependencyManager> {
    public final Provider<Gateway> gatewayProvider;
    public final Provider<Session> sessionProvider;
    public final Provider<Storage> storageProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<Logger> loggerProvider;

    public DependencyFactory(Provider<Gateway> gatewayProvider,
                                          Provider<Session> sessionProvider,
                                          Provider<Storage> storageProvider,
                                          Provider<Clock> clockProvider,
                                          Provider<Logger> loggerProvider) {
        this.gatewayProvider = gatewayProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    public static DependencyFactory create(Provider<Gateway> gatewayProvider,
                                                              Provider<Session> sessionProvider,
                                                              Provider<Storage> storageProvider,
                                                              Provider<Clock> clockProvider,
                                                              Provider<Logger> loggerProvider) {
        // Equivalent to calling the constructor: it stores the providers without resolving any of
        // them.
        return new DependencyFactory(gatewayProvider, sessionProvider, storageProvider, clockProvider, loggerProvider);
    }

    public static DependencyManager provideInstance(Provider<Gateway> gatewayProvider,
                                                Session session,
                                                Storage storage,
                                                Clock clock,
                                                Logger logger) {
        // Usable without a factory instance when the caller already holds resolved values for
        // everything except the gateway.
        return new DependencyManager(gatewayProvider, session, storage, clock, logger);
    }

    @Override public DependencyManager get() {
        // Values are fetched from the four providers on every call, not when the factory is
        // constructed.
        return provideInstance(gatewayProvider, sessionProvider.get(), storageProvider.get(), clockProvider.get(), loggerProvider.get());
    }
}
