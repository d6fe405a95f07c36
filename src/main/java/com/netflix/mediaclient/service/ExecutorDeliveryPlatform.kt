package com.netflix.mediaclient.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.netflix.mediaclient.android.app.AuthFailureError
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.mediaclient.util.State
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the agents, then delivers a single final outcome to listeners: agent failure, chain
 * exhaustion, or a 90-second timeout.
 */
internal class ExecutorDeliveryPlatform(
    context: PlatformClientContext,
    agents: Array<Agent?>?,
    optionalAgents: Array<Agent?>?
) : NetflixPlatform {
    private val platformContext: PlatformClientContext?
    private val timeoutRunnable = Runnable { this.onTimeout() }
    private val serviceRegistry: ServiceProvider
    private val started = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)
    private val agentChain: AgentDependencyResolver
    /**
     * Listeners added before completion are queued here and drained exactly once by
     * notifyCallbacks.
     */
    private val pendingCallbacks = HashSet<ExecutorDelivery.ResponseDeliveryRunnable>()
    private val mainHandler: Handler
    private val backgroundHandler: Handler
    private val statusListener: AgentStatusListener = object : AgentStatusListener {
        override fun onAgentFailure(agent: Agent, status: Status) {
            ThreadUtils.assertMainThread()
            // On failure, the listener is re-set on the agents still running before finishing,
            // with the failed agent recorded.
            if (status.AuthFailureError()) {
                agent.getName()
                status.`Cache$Entry`()
                for (remaining in agentChain.agentsToInitOnError) {
                    if (!remaining.isInitialized) {
                        (remaining as BaseAgent).init(this)
                    } else {
                        remaining.getName()
                    }
                }
                finish(status, "failedAgent=" + agent.getName(), agent)
                return
            }
            agent.getName()
            // On success, only the dependents whose onDependencyReady reports all their dependencies
            // ready get the listener. With none left and every agent ready, the run finishes as OK.
            val next = agentChain.getDependents(agent.getName())
            if (next.size <= 0) {
                agent.getName()
                if (agentChain.allAgentsReady()) {
                    finish(AuthFailureError.Cache_3, "", null)
                }
                return
            }
            agent.getName()
            next.size
            for (remaining in next) {
                if (remaining.onDependencyReady(agent.getName())) {
                    remaining.getName()
                    (remaining as BaseAgent).init(statusListener)
                }
            }
        }
    }
    private var finalState: InitializationAgentResult = InitializationAgentResult(AuthFailureError.`Cache$Entry`, null)
    /**
     * 90000 ms is 90 s. It is posted once per start and cancelled by the first finish.
     */
    private var timeoutMs: Long = 90000

    init {
        ThreadUtils.assertMainThread()
        mainHandler = Handler(Looper.getMainLooper())
        serviceRegistry = ServiceProviderImpl(context, agents)

        // Every array entry must be a non-null BaseAgent, because the cast throws otherwise.
        // Agents are attached before the AgentDependencyResolver is built from the same arrays.
        attachAgents(agents)
        attachAgents(optionalAgents)
        agentChain = AgentDependencyResolver(agents, optionalAgents)

        InitializationAgentResult.setClientContext(context)
        backgroundHandler = Handler(serviceRegistry.handlerThread.looper)
        // Loads two helper classes reflectively and runs their static init methods with the app context
        backgroundHandler.postDelayed(Runnable {
            val firstContext = context.context
            try {
                (com.netflix.mediaclient.c.BuildConfig.CacheDispatcher(
                    ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 40239).toChar(),
                    51 - KeyEvent.keyCodeFromString(""),
                    android.os.Process.getGidForName("") + 43
                ) as Class<*>).getMethod("BuildConfig", Context::class.java).invoke(null, firstContext)
            } catch (e: Throwable) {
                // Rethrows the cause wrapped by invoke, so the target method's own exception
                // surfaces.
                throw e.cause ?: e
            }
            val secondContext = context.context
            try {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                (com.netflix.mediaclient.c.BuildConfig.CacheDispatcher(
                    (40240 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    51 - TextUtils.getOffsetBefore("", 0),
                    TextUtils.indexOf("", '0', 0) + 43
                ) as Class<*>).getMethod("Cache\$Entry", Context::class.java).invoke(null, secondContext)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }, 3000)
        com.netflix.mediaclient.util.DeviceInfo.initialize(context.context)
        platformContext = context
    }

    private fun attachAgents(agents: Array<Agent?>?) {
        if (agents == null) {
            return
        }
        for (agent in agents) {
            (agent as BaseAgent).setServiceProvider(serviceRegistry)
        }
    }

    private fun notifyCallbacks(status: Status) {
        for (callback in pendingCallbacks) {
            // A success or a network error (the offline start) is reported through onUserAgent with
            // the registered UserAgent. Every other status goes to onStatus.
            if (status.CacheDispatcher() || status.BuildConfig()) {
                callback.onUserAgent(serviceRegistry.getAgent(UserAgent::class.java))
            } else {
                callback.onStatus(status)
            }
        }
        pendingCallbacks.clear()
    }

    override fun getServiceProvider() = serviceRegistry

    @Synchronized
    override fun start() {
        // Repeated start calls are ignored while running. finish clears started, but finished
        // stays true, so a later start still returns.
        if (started.getAndSet(true)) {
            return
        }
        if (finished.get()) {
            return
        }
        agentChain.validateErrorAgents()
        agentChain.validateDependencies()
        mainHandler.postDelayed(timeoutRunnable, timeoutMs)
        for (agent in agentChain.rootAgents) {
            (agent as BaseAgent).init(statusListener)
        }
    }

    @Synchronized
    override fun addListener(responseDeliveryRunnable: ExecutorDelivery.ResponseDeliveryRunnable?) {
        responseDeliveryRunnable!!.hashCode()
        // After completion, a new listener is answered immediately from finalState instead of
        // being queued.
        if (finished.get()) {
            if (finalState.status.CacheDispatcher() || finalState.status.BuildConfig()) {
                responseDeliveryRunnable.onUserAgent(serviceRegistry.getAgent(UserAgent::class.java))
            } else {
                responseDeliveryRunnable.onStatus(finalState.status)
            }
        } else {
            pendingCallbacks.add(responseDeliveryRunnable)
        }
    }

    private fun onTimeout() {
        finish(AuthFailureError.AuthFailureError, "timeout", null)
    }

    @Synchronized
    private fun finish(status: Status, reason: String, failedAgent: Agent?) {
        ThreadUtils.assertMainThread()
        started.set(false)
        // This check comes before the finished check, so every network-error finish registers the
        // receiver, including repeat calls.
        if (status.BuildConfig()) {
            Objects.requireNonNull(InitializationAgentResult.getClientContext())
                .context
                .registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
        // Only the first finish stores the outcome, cancels the timeout, notifies listeners and
        // logs. A later timeout or failure stops here.
        if (finished.getAndSet(true)) {
            return
        }
        finalState = InitializationAgentResult(status, failedAgent)
        mainHandler.removeCallbacks(timeoutRunnable)
        notifyCallbacks(status)
        DefaultRetryPolicy.logSdkInit(
            platformContext!!.context,
            status
        )
    }

    private fun checkConnectivity() {
        val state = InitializationAgentResult.getClientContext().context
        val info = State.networkInfo(state)
        var connection: State.ConnectionType? = null
        if (info != null) {
            when (info.type) {
                ConnectivityManager.TYPE_WIFI -> connection = State.ConnectionType.wifi
                ConnectivityManager.TYPE_ETHERNET -> connection = State.ConnectionType.wired
                else -> connection = State.ConnectionType.mobile
            }
        }
        val cacheAgent = serviceRegistry.getAgent(com.netflix.mediaclient.service.c.`Cache$Entry`::class.java)
        // The logging agent is asked to send what it holds when connectivity changes.
        cacheAgent.`ExecutorDelivery$ResponseDeliveryRunnable`()
    }

    private val connectivityRunnable = Runnable { this.checkConnectivity() }
    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A burst of connectivity broadcasts collapses into one check, run 1000 ms after the
            // last broadcast.
            mainHandler.removeCallbacks(connectivityRunnable)
            mainHandler.postDelayed(connectivityRunnable, 1000)
        }
    }

    fun <T : Agent?> registerAgentListener(agentClass: Class<T>?, listener: AgentReadyListener<T>?) {
        ThreadUtils.assertMainThread()
        serviceRegistry.addAgentReadyListener(agentClass, listener)
    }
}
