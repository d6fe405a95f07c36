/*
 * Drives the Logger singleton through a Platform made of dynamic proxies, which capture each debug
 * call as a batch string and each error as a formatted message. Setup starts the logger, removes
 * the OsVersion and WifiConnection contexts, flushes, and clears both lists, so each test begins
 * with no contexts and empty records. The tests then check how contexts attach to events, how a
 * failing event is dropped while the batch still goes out, and how sessions get ids.
 */
package com.netflix.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.netflix.cl.model.LoggingSchema;
import com.netflix.cl.model.LoggingSource;
import com.netflix.cl.model.context.OsVersion;
import com.netflix.cl.model.context.WifiConnection;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.model.event.discrete.game.GameplayStart;
import com.netflix.cl.model.event.discrete.game.SignedOut;
import com.netflix.cl.model.event.session.ProfileGuid;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final List<String> batches = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void startWithRecordingPlatform() {
        // The local logger proxy keeps debug's first argument as one whole batch. It formats
        // error's second argument with its third as the varargs array. Every other method does
        // nothing and returns null.
        Platform.LocalLogger local = (Platform.LocalLogger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Platform.LocalLogger.class}, (p, m, a) -> {
                    if (m.getName().equals("debug")) batches.add((String) a[0]);
                    if (m.getName().equals("error")) errors.add(String.format((String) a[1], (Object[]) a[2]));
                    return null;
                });
        Platform platform = (Platform) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Platform.class},
                (p, m, a) -> {
                    // Answers by return type alone. Every long getter gives 1000, which is why
                    // events carry time 1000, and methods matching no listed type get the string
                    // v.
                    Class<?> r = m.getReturnType();
                    return r == long.class ? 1000L : r == Platform.LocalLogger.class ? local
                            : r == LoggingSchema.class ? LoggingSchema.netflixApp
                            : r == LoggingSource.class ? LoggingSource.androidGame : "v";
                });
        Logger.INSTANCE.start(platform);
        Logger.INSTANCE.removeExclusiveContext(OsVersion.class);
        Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
        // Flushing here and then clearing both lists drops whatever start produced, so
        // flushedEvents can expect exactly one batch.
        Logger.INSTANCE.flush();
        batches.clear();
        errors.clear();
    }

    private JSONArray flushedEvents() throws Exception {
        Logger.INSTANCE.flush();
        // Exactly one batch is expected, because setup left the list empty and this flush is the
        // only one since.
        assertEquals(1, batches.size());
        JSONObject batch = new JSONObject(batches.get(0));
        assertEquals("netflixApp", batch.getString("schema"));
        return batch.getJSONArray("events");
    }

    @Test
    public void eventsCarryTheContextsInForceOnePerClass() throws Exception {
        // The second OsVersion replaces the first, since contexts are kept one per class. It keeps
        // the first slot, so SignedOut shows 35 first and WifiConnection second.
        Logger.INSTANCE.addContext(new OsVersion("34"));
        Logger.INSTANCE.addContext(new WifiConnection());
        Logger.INSTANCE.addContext(new OsVersion("35"));
        Logger.INSTANCE.logEvent(new SignedOut());
        // Removing WifiConnection affects only later events. SignedOut keeps both contexts, while
        // GameplayStart gets only OsVersion.
        Logger.INSTANCE.removeExclusiveContext(WifiConnection.class);
        Logger.INSTANCE.logEvent(new GameplayStart());

        JSONArray events = flushedEvents();
        assertEquals(2, events.length());
        JSONObject signedOut = events.getJSONObject(0);
        assertEquals("SignedOut", signedOut.getJSONArray("type").getString(0));
        assertEquals(1000L, signedOut.getLong("time"));
        JSONArray contexts = signedOut.getJSONArray("context");
        assertEquals(2, contexts.length());
        assertEquals("35", contexts.getJSONObject(0).getString("osVersion"));
        assertEquals("WifiConnection", contexts.getJSONObject(1).getJSONArray("type").getString(0));
        JSONArray afterRemoval = events.getJSONObject(1).getJSONArray("context");
        assertEquals(1, afterRemoval.length());
        assertEquals("OsVersion", afterRemoval.getJSONObject(0).getJSONArray("type").getString(0));
    }

    @Test
    public void aFailingEventIsDroppedAndReportedWhileTheOthersGoOut() throws Exception {
        // The test expects this ExceptionOccurred to be left out of the batch and reported once
        // through error with its class name. SignedOut still goes out in the same batch.
        Logger.INSTANCE.logEvent(new ExceptionOccurred("{\"code\":\"handledException\"}"));
        Logger.INSTANCE.logEvent(new SignedOut());

        JSONArray events = flushedEvents();
        assertEquals(1, events.length());
        assertEquals("SignedOut", events.getJSONObject(0).getJSONArray("type").getString(0));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("ExceptionOccurred"));
        // A second flush adds no batch, so the dropped event was not held back for another try.
        Logger.INSTANCE.flush();
        assertEquals(1, batches.size());
    }

    @Test
    public void eachSessionGetsItsOwnIdAndIsRecorded() throws Exception {
        // Two starts in a row must give different ids. The first flushed record is the first
        // session, carrying its id and the profile guid p1.
        long first = Logger.INSTANCE.startSession(new ProfileGuid("p1"));
        long second = Logger.INSTANCE.startSession(new ProfileGuid("p2"));
        assertNotEquals(first, second);

        JSONObject session = flushedEvents().getJSONObject(0);
        assertEquals(first, session.getLong("sessionId"));
        assertEquals("p1", session.getString("profileGuid"));
    }
}
