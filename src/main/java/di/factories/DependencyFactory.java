package di.factories;

import core.Clock;
import core.Session;

import data.Gateway;
import data.Storage;

import factory.InstanceFactory;

import logging.Logger;

import supply.InstanceProvider;

/**
 * Builds a new DependencyManager on every get(). Nothing is cached here.
 */
public final class DependencyFactory implements InstanceFactory<DependencyManager> {
    public final InstanceProvider<Gateway> gatewayProvider;
    public final InstanceProvider<Session> sessionProvider;
    public final InstanceProvider<Storage> storageProvider;
    public final InstanceProvider<Clock> clockProvider;
    public final InstanceProvider<Logger> loggerProvider;

    public DependencyFactory(InstanceProvider<Gateway> gatewayProvider,
                                          InstanceProvider<Session> sessionProvider,
                                          InstanceProvider<Storage> storageProvider,
                                          InstanceProvider<Clock> clockProvider,
                                          InstanceProvider<Logger> loggerProvider) {
        this.gatewayProvider = gatewayProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Static form of the constructor; it only wraps the five providers.
     */
    public static DependencyFactory create(InstanceProvider<Gateway> gatewayProvider,
                                                              InstanceProvider<Session> sessionProvider,
                                                              InstanceProvider<Storage> storageProvider,
                                                              InstanceProvider<Clock> clockProvider,
                                                              InstanceProvider<Logger> loggerProvider) {
        return new DependencyFactory(gatewayProvider, sessionProvider, storageProvider, clockProvider, loggerProvider);
    }

    /**
     * The gateway is passed on as its provider, unresolved. The other four arrive as
     * already-resolved instances.
     */
    public static DependencyManager provideInstance(InstanceProvider<Gateway> gatewayProvider,
                                                Session session,
                                                Storage storage,
                                                Clock clock,
                                                Logger logger) {
        return new DependencyManager(gatewayProvider, session, storage, clock, logger);
    }

    /**
     * Each call resolves session, storage, clock and logger afresh, in that order. Whether those
     * are shared instances depends on the providers.
     */
    @Override public DependencyManager get() {
        return provideInstance(gatewayProvider, sessionProvider.get(), storageProvider.get(), clockProvider.get(), loggerProvider.get());
    }
}
