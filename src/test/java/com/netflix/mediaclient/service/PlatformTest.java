/*
 * Checks how ExecutorDeliveryPlatform runs a start. Stub agents append their names to a shared
 * list when initialized and end with a fixed status. An Outcome listener collects the statuses and
 * user-agent handoffs. await pumps the paused main looper until a condition holds. Each test adds
 * its listeners before calling start, then asserts on the start order, the statuses delivered and
 * the agents handed out.
 */
package com.netflix.mediaclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.netflix.mediaclient.android.app.NetflixStatusCodes;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.api.SdkUiApi;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The platform: agents started in dependency order, a failed dependency, the 90 s timeout. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Each call makes a new context over the Robolectric application, with a new Gson, a creation
     * time of zero and no SDK UI.
     */
    static PlatformClientContext context() {
        Context app = RuntimeEnvironment.getApplication();
        return new PlatformClientContext() {
            public String getSdkId() { return "sdk"; }
            public Gson getGson() { return new Gson(); }
            public long getCreatedAtMillis() { return 0; }
            public Context getContext() { return app; }
            public SdkUiApi getSdkUi() { return null; }
        };
    }

    /** Records its start; ends with the given status, or never when it is null. */
    static class TestAgent extends BaseAgent {
        final String name;
        final Status result;
        final List<String> started;

        /**
         * Dependencies are given as agent names and matched against each agent's getName, so "a"
         * refers to the agent built with the name a.
         */
        TestAgent(String name, Status result, List<String> started, String... dependencies) {
            super(context(), dependencies);
            this.name = name;
            this.result = result;
            this.started = started;
        }

        public String getName() { return name; }

        /**
         * The name is appended before the status is set, so the start is recorded even for an
         * agent whose result is null. Such an agent then never ends its start, which the timeout
         * test relies on.
         */
        protected void onInitialize() {
            started.add(name);
            if (result != null) setStatus(result);
        }
    }

    /**
     * This subclass lets registerAgentListener and getAgent pick out this agent by its class,
     * apart from the plain TestAgents.
     */
    static class DependentAgent extends TestAgent {
        DependentAgent(String name, Status result, List<String> started, String... dependencies) {
            super(name, result, started, dependencies);
        }
    }

    /**
     * In these tests a failed or timed-out start adds one status. A successful one calls
     * onUserAgent once and adds no status.
     */
    static class Outcome implements DebugEventType.InitListener {
        final List<Status> statuses = new ArrayList<>();
        int userAgents;

        public void onStatus(Status status) { statuses.add(status); }

        public void onUserAgent(UserAgent userAgent) { userAgents++; }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, so roughly 5 s
     * of real time. Work posted to the paused looper runs only when it is idled. Fails the test if
     * the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startsAgentsInDependencyOrderAndHandsOverTheUserAgent() throws Exception {
        // Synchronized because agents may append from threads other than the test's.
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        DependentAgent b = new DependentAgent("b", NetflixStatusCodes.OK, started, "a");
        TestAgent a = new TestAgent("a", NetflixStatusCodes.OK, started);
        // The dependent agent comes first in the array, so the asserted order a, b shows the
        // platform orders agents by dependency, not by position. The null means there are no error
        // agents.
        ExecutorDeliveryPlatform platform = new ExecutorDeliveryPlatform(context(), new Agent[] {b, a}, null);
        List<Agent> ready = new ArrayList<>();
        platform.registerAgentListener(DependentAgent.class, new AgentReadyListener<DependentAgent>() {
            public void onReady(DependentAgent agent) { ready.add(agent); }
            public void onFailed() { }
        });
        Outcome outcome = new Outcome();
        platform.addListener(outcome);
        platform.start();

        // The user-agent handoff marks the end of a successful start.
        await(() -> outcome.userAgents == 1);
        assertEquals(Arrays.asList("a", "b"), started);
        assertTrue(outcome.statuses.isEmpty());
        assertEquals(Collections.singletonList(b), ready);
        assertSame(b, platform.getServiceProvider().getAgent(DependentAgent.class));
    }

    @Test
    public void twoDependenciesSharingAnAgentAreNoCycle() throws Exception {
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        TestAgent a = new TestAgent("a", NetflixStatusCodes.OK, started);
        TestAgent b = new TestAgent("b", NetflixStatusCodes.OK, started, "a");
        TestAgent c = new TestAgent("c", NetflixStatusCodes.OK, started, "a");
        TestAgent d = new TestAgent("d", NetflixStatusCodes.OK, started, "b", "c");
        TestAgent e = new TestAgent("e", NetflixStatusCodes.OK, started, "d");
        // A diamond listed in reverse: b and c both depend on a, and d depends on both. A
        // dependency reached by two paths must not be taken for a cycle.
        ExecutorDeliveryPlatform platform = new ExecutorDeliveryPlatform(context(), new Agent[] {e, d, c, b, a}, null);
        Outcome outcome = new Outcome();
        platform.addListener(outcome);
        platform.start();

        await(() -> outcome.userAgents == 1);
        // Only the last two places are fixed: a starts first, b and c may start in either order,
        // then d and e follow.
        assertEquals(Arrays.asList("d", "e"), started.subList(3, 5));
    }

    @Test
    public void aFailedDependencyStopsItsDependentsAndStartsTheErrorAgents() throws Exception {
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        TestAgent a = new TestAgent("a", NetflixStatusCodes.INTERNAL_ERROR, started);
        TestAgent b = new TestAgent("b", NetflixStatusCodes.OK, started, "a");
        TestAgent onError = new TestAgent("onError", NetflixStatusCodes.OK, started);
        // The third argument holds the agents started when the start fails.
        ExecutorDeliveryPlatform platform = new ExecutorDeliveryPlatform(context(), new Agent[] {a, b}, new Agent[] {onError});
        Outcome outcome = new Outcome();
        platform.addListener(outcome);
        platform.start();

        // Waits for both the status and the error agent's start, since either may come first.
        await(() -> outcome.statuses.size() == 1 && started.size() == 2);
        assertEquals(Arrays.asList("a", "onError"), started);
        // b never initializes because its dependency a ended with an error.
        assertFalse(b.isInitialized());
        assertSame(NetflixStatusCodes.INTERNAL_ERROR, outcome.statuses.get(0));
        assertEquals(0, outcome.userAgents);
        // A listener added after the end is answered at once with the same outcome.
        Outcome late = new Outcome();
        platform.addListener(late);
        assertEquals(outcome.statuses, late.statuses);
    }

    @Test
    public void anAgentThatNeverAnswersEndsTheStartAfter90Seconds() throws Exception {
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        ExecutorDeliveryPlatform platform = new ExecutorDeliveryPlatform(context(),
                new Agent[] {new TestAgent("silent", null, started)}, null);
        Outcome outcome = new Outcome();
        platform.addListener(outcome);
        platform.start();
        await(() -> started.size() == 1);

        // idleFor advances the looper's fake clock. At 89 s no status has arrived. The next second
        // reaches 90 s and delivers INIT_SERVICE_TIMEOUT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertTrue(outcome.statuses.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(NetflixStatusCodes.INIT_SERVICE_TIMEOUT), outcome.statuses);
    }
}
