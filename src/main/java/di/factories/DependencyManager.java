/*
 * An immutable bundle of dependencies, passed around as one object. The gateway stays behind a
 * Provider, so an instance is obtained only when someone calls get(). The other four are fixed
 * when the bundle is built.
 */
package di.factories;

import core.Clock;
import core.Session;

import data.Gateway;
import data.Storage;

import logging.Logger;

import javax.inject.Provider;

/**
 * Holds the gateway provider (unresolved) and the resolved session, storage, clock and logger.
 */
public final class DependencyManager {
    public final Provider<Gateway> gatewayProvider;
    public final Session session;
    public final Storage storage;
    public final Clock clock;
    public final Logger logger;

    public DependencyManager(Provider<Gateway> gatewayProvider, Session session, Storage storage, Clock clock, Logger logger) {
        this.gatewayProvider = gatewayProvider;
        this.session = session;
        this.storage = storage;
        this.clock = clock;
        this.logger = logger;
    }
}
