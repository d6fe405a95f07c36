package com.netflix.mediaclient.service.user.a

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.getMetrics
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.util.CpuMetricsCollector
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Work runs on Dispatchers.IO unless a subclass passes another context.
 */
internal abstract class getMetric(
    protected var getMetric: getMetrics,
    override val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("BaseInitializationHandler")
) : set, CoroutineScope {

    companion object diff

    private lateinit var listener: com.netflix.mediaclient.service.user.a.diff

    /**
     * Property initializers run during construction, so the UserAgent lookup must already return a
     * UserAgentImpl here, or construction fails with ClassCastException.
     */
    private var metricsBuilderResult: String =
        (getMetric.diff(UserAgent::class.java) as UserAgentImpl).createMetrics().CompositeMetricsCollectorBuilder()
    /**
     * Declared after metricsBuilderResult because Kotlin runs initializers in declaration order.
     */
    protected var equals: Boolean = CpuMetricsCollector.CompositeMetrics(metricsBuilderResult)

    /**
     * The listener is stored before diff() runs, so subclasses can call getMetric() inside diff().
     * Calling getMetric() before this throws UninitializedPropertyAccessException.
     */
    final override fun diff(p0: com.netflix.mediaclient.service.user.a.diff) {
        listener = p0
        diff()
    }

    protected fun getMetric(): com.netflix.mediaclient.service.user.a.diff {
        return listener
    }

    protected abstract fun diff()

    protected fun putMetric(): UserAgentImpl {
        return getMetric.diff(UserAgent::class.java) as UserAgentImpl
    }

    protected fun CompositeMetrics(): com.netflix.mediaclient.service.config.putMetric {
        return getMetric.diff(com.netflix.mediaclient.service.config.putMetric::class.java) as com.netflix.mediaclient.service.config.putMetric
    }

    protected fun set(): com.netflix.mediaclient.service.msl.set {
        return getMetric.diff(com.netflix.mediaclient.service.msl.set::class.java) as com.netflix.mediaclient.service.msl.set
    }

    // Refreshes the profile list through the user agent, then reports success to the listener
    protected suspend fun initUserAgent() {
        Log.debug("nf_userAgent_init", " refreshProfileList:: initialize user agent on response")
        (getMetric.diff(UserAgent::class.java) as UserAgentImpl).refreshProfiles(true)
        Log.debug("nf_userAgent_init", "UserAgent initialized...")
        // The listener is notified only after refreshProfiles returns. If that call throws, the
        // listener is never told.
        getMetric().getMetric(com.netflix.mediaclient.android.app.diff.putMetric)
    }
}
