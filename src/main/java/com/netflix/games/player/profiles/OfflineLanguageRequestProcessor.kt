/*
 * Keeps at most one pending language change in memory and mirrors it into the collector under a
 * per-profile key, so the constructor can reload it. Callers queue a change with put or
 * putProfileGuid, then launchMetric runs it under a mutex. An empty language goes to
 * Processor.process and any other value goes to Sender.send. Each attempt first checks that the
 * request is still pending and belongs to the current profile. done clears the pending slot and
 * the stored key unless a newer request for the same profile has replaced it.
 */
package com.netflix.games.player.profiles

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.CpuFrequencyMetricsCollector
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *  keeps one queued language request per profile, stored in the collector under "languageSetTo_<profileGuid>".
 *
 *  whenever an OfflineLanguageRequestProcessor is created, the request stored for the current profile is loaded.
 *  A queued request with an empty languageSetTo value clears the language, any other value sets it.
 *  It is only retried while it is still the queued request and its profileGuid matches the current active profile.
 */
class OfflineLanguageRequestProcessor private constructor(
    private val collector: CpuFrequencyMetricsCollector,
    private val agent: UserAgent,
    private val processor: Processor,
    private val sender: Sender,
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val maxAttempts: Int = 5,
    private val retryDelayMs: Long = 30_000L,
) : CoroutineScope {

    companion object {
        private const val TAG = "OfflineLanguageRequestProcessor"
    }

    fun launchMetric() {
        // The mutex allows only one processing pass at a time; a second launch waits, then reads
        // whatever is pending by then.
        launch {
            mutex.withLock { processQueuedRequests() }
        }
    }

    fun put(languageCode: String, profileGuid: String) {
        val request = QueuedRequest(languageCode, profileGuid)
        // Replacing the pending request makes a running retry loop for the older one stop at its
        // next check.
        pendingMutation.set(request)
        persist(request)
    }

    fun putProfileGuid(profileGuid: String) {
        // An empty language queues a clear, which processQueuedRequests routes to
        // Processor.process.
        val request = QueuedRequest("", profileGuid)
        pendingMutation.set(QueuedRequest("", profileGuid))
        persist(request)
    }

    fun done(request: QueuedRequest) {
        // Clearing this makes any running retry loop stop at its next check. A newer request for the
        // same profile stays queued and stored.
        if (pendingMutation.updateAndGet { if (it == request) null else it }?.profileGuid == request.profileGuid) return

        // This runs only when nothing for this profile is still pending, either because the slot
        // was emptied or because another profile's request holds it.
        collector.set("languageSetTo_${request.profileGuid}")
        collector.getMetric()
    }

    // stores the queued request under its profile
    private fun persist(mutation: QueuedRequest) {
        collector.putMetric("languageSetTo_${mutation.profileGuid}", mutation.languageSetTo)
        collector.getMetric()
    }

    private suspend fun processQueuedRequests() {
        Log.debug("ProfileServiceImpl", "Starting to process queued language requests.")
        // This reads a single snapshot, so a request queued after this point is handled only by a
        // later launchMetric call.
        val mutation = pendingMutation.get()
        val languageCode = mutation?.languageSetTo

        // Inside the lambdas the receiver is the queued request, so languageSetTo in the send
        // branch is that request's value.
        when (languageCode) {
            null -> Log.debug(TAG, "No queued mutation to process")
            "" -> mutate(mutation) { processor.process() }
            else -> mutate(mutation) { sender.send(languageSetTo) }
        }
    }

    private suspend fun mutate(request: QueuedRequest?, attempt: suspend QueuedRequest.() -> RequestResult) {
        if (request == null) {
            Log.debug(TAG, "No mutation to process")
            return
        }

        // Because attempts starts at 1, the backoff grows linearly: with the defaults, failures
        // wait 30 s, 60 s, 90 s, 120 s and 150 s, including a wait after the last failed try.
        var attempts = 1

        while (attempts <= maxAttempts) {
            when {
                request != pendingMutation.get() -> {
                    Log.debug(TAG, "Mutation has changed, aborting retries")
                    return
                }
                // If the user has switched profile, the request is dropped through done instead of
                // being sent for the wrong profile.
                request.profileGuid != agent.currentProfileGuid -> {
                    Log.debug(TAG, "Profile has changed, clearing queued mutation")
                    done(request)
                    return
                }
            }

            when (attempt(request)) {
                // The request stays pending and stored, so a later launchMetric call starts it
                // again from attempt 1.
                RequestResult.INTERRUPT -> {
                    Log.debug(TAG, "Mutation was interrupted. The queue will be processed at a later time.")
                    return
                }
                RequestResult.SUCCESS -> {
                    Log.debug(TAG, "Mutation was successful, finishing retries")
                    done(request)
                    return
                }
                else -> delay(retryDelayMs * attempts)
            }

            attempts++
        }
        // After maxAttempts failures the request is dropped, unless done finds a newer request for
        // the same profile pending.
        done(request)
        Log.error(TAG, "Failed to execute mutation after $maxAttempts attempts")
    }

    /**
     * This is declared above init so it is already initialized when the init block assigns it.
     */
    private val pendingMutation = AtomicReference<QueuedRequest?>(null)
    private val mutex = Mutex()

    init {
        // With no current profile, or no stored value for it, the pending slot stays null.
        pendingMutation.set(agent.currentProfileGuid?.let { profileGuid ->
            collector.putMetric("languageSetTo_$profileGuid")?.let { QueuedRequest(it, profileGuid) }
        })
    }

    enum class RequestResult {
        INTERRUPT,
        SUCCESS,
        /**
         * FAILURE is the only value mutate does not match by name, and it triggers a delayed
         * retry.
         */
        FAILURE,
    }

    interface Processor {
        suspend fun process(): RequestResult
    }

    interface Sender {
        suspend fun send(languageCode: String?): RequestResult
    }
    /**
     * Equality covers both fields, and done and mutate rely on it to tell whether the pending
     * request is still this one.
     */
    data class QueuedRequest(val languageSetTo: String, val profileGuid: String)
}
