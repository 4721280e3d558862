/*
 * Checks that DependencyFactory.create gives each get() a new DependencyManager, whose session,
 * storage, clock and logger come from fresh provider calls, while the gateway provider is kept as
 * passed and never called. Each provider appends its name to one shared list, so a single
 * assertion covers both the order of the calls and how many there were.
 */
package di.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import core.Clock;
import core.Session;
import data.Gateway;
import data.Storage;
import logging.Logger;
import javax.inject.Provider;

public class DependencyFactoryTest {

    @Test
    public void getBuildsAManagerResolvingTheProvidersOnEachCall() {
        List<String> calls = new ArrayList<>();
        Provider<Gateway> gateway = () -> {
            calls.add("gateway");
            return new Gateway() {
            };
        };
        DependencyFactory factory = DependencyFactory.create(gateway,
                () -> {
                    calls.add("session");
                    return new Session() {
                    };
                },
                () -> {
                    calls.add("storage");
                    return new Storage() {
                    };
                },
                () -> {
                    calls.add("clock");
                    return new Clock() {
                    };
                },
                () -> {
                    calls.add("logger");
                    return new Logger() {
                    };
                });

        DependencyManager first = factory.get();
        DependencyManager second = factory.get();

        // Two get() calls give two full rounds in create's argument order, and no gateway entry
        // appears.
        assertEquals("[session, storage, clock, logger, session, storage, clock, logger]", calls.toString());
        assertSame("the gateway stays a provider", gateway, first.gatewayProvider);
        // Distinct session and logger objects show that nothing is cached between calls.
        assertNotSame(first, second);
        assertNotSame(first.session, second.session);
        assertNotSame(first.logger, second.logger);
    }
}
