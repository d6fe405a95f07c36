package com.netflix.cl

import com.netflix.cl.model.CLModel
import com.netflix.cl.model.context.CLContext
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.session.Session
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client logger. It keeps one context per class, records each event with the contexts in
 * force when it is logged, and on flush hands the JSON of the recorded events to the platform's
 * local logger. It never throws into its caller: an event whose JSON fails is dropped and
 * reported through the local logger. Events logged before start are kept until a flush after it.
 */
object Logger {

    private class Entry(val event: CLModel, val contexts: List<CLContext>, val time: Long, val sessionId: Long?)

    private var platform: Platform? = null
    private val contexts = LinkedHashMap<Class<out CLContext>, CLContext>()
    private val entries = ArrayList<Entry>()
    private var lastSessionId = 0L

    @Synchronized
    fun start(platform: Platform) {
        this.platform = platform
    }

    /** Puts the context in force, in place of the earlier context of its class. */
    @Synchronized
    fun addContext(context: CLContext) {
        contexts[context.javaClass] = context
    }

    @Synchronized
    fun removeExclusiveContext(type: Class<out CLContext>) {
        contexts.remove(type)
    }

    /** Records the session's start and returns its id. */
    @Synchronized
    fun startSession(session: Session): Long {
        lastSessionId++
        record(session, lastSessionId)
        return lastSessionId
    }

    @Synchronized
    fun logEvent(event: DiscreteEvent) {
        record(event, null)
    }

    private fun record(event: CLModel, sessionId: Long?) {
        val time = platform?.currentTimeInMs ?: System.currentTimeMillis()
        entries.add(Entry(event, ArrayList(contexts.values), time, sessionId))
    }

    @Synchronized
    fun flush() {
        val platform = platform ?: return
        val localLogger = platform.localLogger
        val events = JSONArray()
        for (entry in entries) {
            try {
                val json = entry.event.toJSONObject()
                json.put("time", entry.time)
                if (entry.sessionId != null) json.put("sessionId", entry.sessionId)
                val context = JSONArray()
                for (c in entry.contexts) context.put(c.toJSONObject())
                events.put(json.put("context", context))
            } catch (e: Exception) {
                localLogger.error(e, "dropped event %s", entry.event.javaClass.simpleName)
            }
        }
        entries.clear()
        if (events.length() == 0) return
        try {
            localLogger.debug(batch(platform).put("events", events).toString())
        } catch (e: Exception) {
            localLogger.error(e, "dropped %d events", events.length())
        }
    }

    private fun batch(platform: Platform): JSONObject {
        val json = JSONObject()
            .put("schema", platform.loggingSchema.name)
            .put("schemaVersion", platform.schemaVersion)
            .put("source", platform.loggingSource.name)
            .put("appVersion", platform.appVersion)
            .put("osVersion", platform.osVersion)
            .put("userAgent", platform.userAgent)
            .put("timezoneOffsetInMs", platform.timezoneAsUtcOffsetInMs)
        if (platform is NetflixAppPlatform.NetflixAppPlatformImpl) {
            json.put("computationMode", platform.currentComputationMode.name)
                .put("interactionMode", platform.currentInteractionMode.name)
                .put("memoryAllocationMode", platform.currentMemoryAllocationMode.name)
                .put("mdxJsVersion", platform.mdxJsVersion)
                .put("mdxLibVersion", platform.mdxLibVersion)
        }
        return json
    }
}
