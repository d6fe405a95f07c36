package com.netflix.games.player.access

import android.app.Activity
import android.content.Context
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.game.mobile.NetflixUi
import com.netflix.cl.model.event.discrete.game.mobile.NetflixUiEnd
import com.netflix.cl.model.event.discrete.game.mobile.RequestPlayerAccess
import com.netflix.cl.model.event.discrete.game.mobile.RequestPlayerAccessEnd
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.service.user.hashCode
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.getMetrics
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext

public class AccessServiceImpl(private val platform: com.netflix.mediaclient.service.NetflixPlatform, private val appContext: GameAppContext, private val userAgent: UserAgent, private val accessSettings: hashCode, private val clLogger: ClLogger, private val metricsSink: com.netflix.games.e.CompositeMetrics, override val coroutineContext: CoroutineContext = kotlinx.coroutines.Dispatchers.IO, private val accessChecker: com.netflix.nfgsdk.internal.CompositeMetrics = com.netflix.nfgsdk.internal.getMetric(), private val sessionFactory: getMetrics = getMetrics(appContext, platform)) : CoroutineScope, CompositeMetrics {

    companion object {
        private const val TAG = "nf_AccessServiceImpl"
        private const val REQUEST_PLAYER_ACCESS_TIMEOUT_MS = 100000L

        private val uiActivities = listOf(
            NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity,
            NetflixActivityStateManager.NetflixActivityName.SdkErrorActivity,
            NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity,
            NetflixActivityStateManager.NetflixActivityName.LoginWebViewActivity,
            NetflixActivityStateManager.NetflixActivityName.WelcomeGuestActivity,
            NetflixActivityStateManager.NetflixActivityName.AccountTransferActivity,
            NetflixActivityStateManager.NetflixActivityName.MenuActivity
        )

        // Login screens; the login flow isn't started again while one of them is still on screen
        private val loginActivities = listOf(
            NetflixActivityStateManager.NetflixActivityName.LoginWebViewActivity,
            NetflixActivityStateManager.NetflixActivityName.WelcomeGuestActivity,
        )

        private fun resolvePlayerAccessInfo(userAgent: UserAgent): PlayerAccessInfo? {
            val currentProfile = userAgent.currentProfile
            val userState = userAgent.userState
            Log.debug(TAG, "Current user profile: $currentProfile userState=$userState")
            // Both a current profile and the SignedIn state are required. A missing user type
            // counts as GUEST.
            return if (currentProfile != null && userAgent.userState == UserAgent.UserState.SignedIn) {
                val membershipStatus = userAgent.userType?.CompositeMetrics() ?: MembershipStatus.GUEST
                PlayerAccessInfo(currentProfile.ucid, membershipStatus).also {
                    Log.debug(TAG, "Returned Netflix user profile: %s", it)
                }
            } else null
        }
    }

    private var gameSession: com.netflix.nfgsdk.internal.i.equals? = null

    private var isFirstRun = true
    private var playerAccessEvent = PlayerAccessEvent(null, null)

    private val activityRegistry =  platform.set().CompositeMetrics()
    private var accessCache = com.netflix.games.internal.getMetrics(activityRegistry)
    private var latestCheckResult: AccessCheckResult = AccessCheckResult.getMetric()

    private val initMutex = Mutex()
    private val resultMutex = Mutex()
    private val requestMutex = Mutex()

    init {
        Log.debug(TAG, "init")
        if (com.netflix.mediaclient.util.putMetric.CompositeMetrics()) {
            val context: Context = appContext.set()
            CompositeMetrics(com.netflix.games.player.access.b.diff(context))
        }
        // The foreground listener is only registered after the first check completes, so
        // foreground re-checks never run before it.
        launch {
            checkPlayerAccessInternal("init")
            registerForegroundListener()
        }
    }

    override suspend fun putMetric() = checkPlayerAccessInternal("service_api_call")
    /**
     * This restores the value the field starts with.
     */
    override suspend fun diff() = setLastCheckResult(AccessCheckResult.getMetric(), "reset")

    private suspend fun refreshPlatformConfigOnForeground() {
        Log.debug(TAG, "refreshPlatformConfigOnForeground")
        NetflixPlatformProvider.netflixPlatformProperty?.set()
            ?.diff(com.netflix.mediaclient.service.config.putMetric::class.java)!!
            .getMetric(com.netflix.mediaclient.service.config.getMetric.CompositeMetrics)
    }

    override fun set() {
        userAgent.userType?.CompositeMetrics()?.let { membershipStatus ->
            appContext.setIsValid().showUpgradeMembership(membershipStatus)
        }
    }

    override fun set(activity: Activity, location: Location): NetflixResult<Unit> {
        Log.lifecycle(TAG, "showNetflixAccessButton activity=$activity")
        return appContext.setIsValid()
            .showNetflixMenuButton(userAgent, activity, location)
    }

    override fun getMetric(activity: Activity): NetflixResult<Unit> {
        Log.lifecycle(TAG, "hideNetflixAccessButton activity=$activity")
        return appContext.setIsValid()
            .hideNetflixMenuButton(activity)
    }

    override fun CompositeMetrics(handler: EventHandler) {
        appContext.CompositeMetrics().getMetric(handler)
        // Both entries are null until the first access event is built, so a new handler is only
        // called back once there is something to report.
        if (playerAccessEvent.current != null || playerAccessEvent.previous != null) {
            // Latest access status are ready, notify `handler` immediately
            handler.onPlayerAccessChanged(playerAccessEvent)
        }
    }

    override fun set(handler: EventHandler) =
        appContext.CompositeMetrics().set(handler)

    /**
     * The checks run in this order: platform (-2), profile readiness (-3), guest data (-5101).
     * -5102 covers both a non-member user and a missing player id.
     */
    override fun playerTransferInfo(): NetflixResult<PlayerTransferInfo> =
        if (!platform.putMetric()) NetflixResult.withError(-2, "Platform is not initialized")
        else if (!userAgent.isProfileReadyToUse)  NetflixResult.withError(-3, "User agent player is not ready")
        else userAgent.guestAccountData
            ?.let { guestAccountData ->
                if (userAgent.userType == UserType.MEMBER) {
                    userAgent.currentPlayerId
                        ?.let { playerId ->
                            NetflixResult.withData(PlayerTransferInfo(playerId, guestAccountData.diff(), guestAccountData.equals()))
                        }
                        ?: NetflixResult.withError(-5102, "User agent player id is not ready")
                }
                else NetflixResult.withError(-5102, "User agent is still in guest mode")
            } ?: NetflixResult.withError(-5101, "User agent guest info missing")

    override suspend fun CompositeMetrics(isUi: Boolean): NetflixResult<PlayerAccessInfo> = withContext(Dispatchers.IO) {
        Log.debug(TAG, "RequestPlayerAccess start")
        // The same id is sent with the start and end events so they can be paired.
        val requestId = UUID.randomUUID().toString()
        val uiRequestStartTime: Long = com.netflix.games.internal.diff.set()

        sendRequestEvent(isUi, requestId)

        // Concurrent request calls are handled one after another, so only one of them drives a UI
        // flow at a time.
        requestMutex.withLock {
            // This waits on resultMutex, so a check already running (for example the one started
            // in init) finishes before its result is read.
            var checkAccessResult = readLatestCheckResult()
            try {
                // Run a fresh check while no result is available yet
                withTimeout(REQUEST_PLAYER_ACCESS_TIMEOUT_MS) {
                    if (checkAccessResult.metric == AccessState.NOT_READY) {
                        checkAccessResult = checkPlayerAccessInternal("requestPlayerAccess")
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // timed out
                Log.error(TAG, "RequestPlayerAccess: Timed out waiting for check access result after $REQUEST_PLAYER_ACCESS_TIMEOUT_MS ms ")
            }
            val activity: Activity? = accessCache.putMetric()
            Log.lifecycle(TAG, "requestPlayerAccess activity ${activity?.componentName}")

            activity?.let { com.netflix.nfgsdk.internal.putMetric.getMetric(it.intent) }
            // Player access is delivered to the handler here only for UI requests.
            handleCheckAccessResult(checkAccessResult, isUi)

            val requestDuration = com.netflix.games.internal.diff.set() - uiRequestStartTime
            sendCheckEndEvent(checkAccessResult, requestDuration, requestId, isUi)

            // The returned data comes from the user agent's current profile, not from
            // checkAccessResult. It has data only when a profile exists and the state is SignedIn;
            // otherwise it is error -3.
            val result = playerAccessResult()

            val data = result.data
            val error = result.error
            Log.debug(TAG, "RequestPlayerAccess end with data: ${data}, error: $error")
            result
        }
    }

    /**
     * The UI is only shown again on foreground if the last stopped Netflix activity was one of the
     * SDK screens. Network-type errors are shown regardless of that.
     */
    private fun shouldShowNetflixUIOnAppForeground(result: AccessCheckResult): Boolean {
        val lastActivity = NetflixActivityStateManager.lastStoppedNetflixActivity
        Log.debug(TAG, "shouldShowNetflixUIOnAppForeground: ${result.metric}, lastActivity: $lastActivity")
        return when (result.metric) {
            AccessState.SHOW_LOGIN_SCREEN, AccessState.SHOW_PROFILE_GATE ->
                uiActivities.contains(NetflixActivityStateManager.lastStoppedNetflixActivity)
            AccessState.SHOW_ERROR ->
                uiActivities.contains(NetflixActivityStateManager.lastStoppedNetflixActivity)
                        || result.set() == com.netflix.mediaclient.android.app.diff.NetworkError
                        || result.set() == com.netflix.mediaclient.android.app.diff.skipLines
            AccessState.SHOW_REGISTRATION_SCREEN ->
                uiActivities.contains(NetflixActivityStateManager.lastStoppedNetflixActivity)
            else -> false
        }
    }

    private suspend fun handleCheckAccessResult(result: AccessCheckResult, shouldReturnPlayerAccess: Boolean) {
        Log.verbose(TAG, "handleCheckAccessResult ${result.metric}")
        when (result.metric) {
            AccessState.SHOW_LOGIN_SCREEN, AccessState.PLAYER_ACCESS_LOST -> {
                // Login is not restarted when a login screen was the last one stopped and Netflix
                // activities are still visible.
                if (!(loginActivities.contains(NetflixActivityStateManager.lastStoppedNetflixActivity)
                            && NetflixActivityStateManager.netflixActivityVisibilityCount > 0)) {
                    appContext.setIsValid().completeLoginPasswordUIFlow()
                }
            }
            AccessState.SHOW_PROFILE_GATE -> {
                val reason = result.CompositeMetrics() ?: ProfileGateReason.unknown
                Log.verbose(TAG, "handleCheckAccessResult SHOW_PROFILE_GATE reason $reason")
                appContext.setIsValid().completeShowProfileGateFlow(reason)
            }
            AccessState.SHOW_REGISTRATION_SCREEN ->
                appContext.setIsValid().completeConfirmTrialUIFlow()
            AccessState.PLAYER_ACCESS_OK -> {
                Log.verbose(TAG, "handleCheckAccessResult state ${result.metric.name} nothing to show, return player access.")
                if (shouldReturnPlayerAccess) {
                    withContext(Dispatchers.Main) {
                        appContext.CompositeMetrics().onPlayerAccessChanged(playerAccessEvent)
                    }
                }
            }
            AccessState.SHOW_DISCOVERY_HOME -> {
                // With the setting off, this state behaves like PLAYER_ACCESS_OK.
                if (accessSettings.set()) {
                    appContext.setIsValid().completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_HOME_PRE_PLAY)
                } else if (shouldReturnPlayerAccess) {
                    withContext(Dispatchers.Main) {
                        appContext.CompositeMetrics().onPlayerAccessChanged(playerAccessEvent)
                    }
                }
            }
            AccessState.SHOW_DISCOVERY_PROFILE_GATE -> {
                // With the setting off, this state behaves like PLAYER_ACCESS_OK.
                if (accessSettings.CompositeMetrics()) {
                    appContext.setIsValid().completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY)
                } else if (shouldReturnPlayerAccess) {
                    withContext(Dispatchers.Main) {
                        appContext.CompositeMetrics().onPlayerAccessChanged(playerAccessEvent)
                    }
                }
            }
            else -> {
                Log.verbose(TAG, "handleCheckAccessResult ${result.metric} status=${result.set()}")
                appContext.setIsValid().completeCheckPlayerAccessErrorFlow(result.set())
            }
        }
    }

    // Re-checks player access each time the app comes back to the foreground
    private fun onAppForeground() {
        // The config refresh finishes before the check starts. Passing false means no
        // onPlayerAccessChanged is sent from a foreground check.
        launch(Dispatchers.IO) {
            refreshPlatformConfigOnForeground()
            val result = checkPlayerAccessInternal("foreground")
            if (shouldShowNetflixUIOnAppForeground(result)) {
                handleCheckAccessResult(result, false)
            }
        }
    }

    private fun sendRequestEvent(isUi: Boolean, requestId: String) {
        if (isUi) {
            clLogger.getMetric(NetflixUi(requestId, gameSession?.createMetrics(), null))
            return
        }
        clLogger.getMetric(RequestPlayerAccess(requestId, gameSession?.createMetrics(), null))
    }

    private fun sendCheckEndEvent(result: AccessCheckResult?, duration: Long, requestId: String, isUi: Boolean) {
        // A null result maps to the game UI, the same as PLAYER_ACCESS_OK. NOT_READY, as left
        // after a timeout, maps to the error dialog.
        val appView = when (result?.metric) {
            null, AccessState.PLAYER_ACCESS_OK -> AppView.netflixGameUi
            AccessState.SHOW_LOGIN_SCREEN, AccessState.PLAYER_ACCESS_LOST -> AppView.login
            AccessState.SHOW_PROFILE_GATE -> AppView.profilesGate
            AccessState.SHOW_ERROR, AccessState.TRY_OFFLINE_ON_NETWORK_ERROR -> AppView.errorDialog
            AccessState.SHOW_REGISTRATION_SCREEN -> AppView.registration
            AccessState.SHOW_DISCOVERY_HOME -> AppView.netflixGameMenu
            AccessState.SHOW_DISCOVERY_PROFILE_GATE -> AppView.netflixGameMenu
            AccessState.NOT_READY -> AppView.errorDialog
        }
        // When the result, its status or the code is null, this becomes the string "null", since
        // toString is called on the nullable value.
        val errorCode = result?.set()?.CompositeMetrics()?.getMetric().toString()
        val errorName = result?.set()?.CompositeMetrics()?.name
        if (isUi) {
            clLogger.getMetric(NetflixUiEnd(appView, null, false, 1L, errorCode, errorName, duration, requestId, gameSession?.createMetrics(), null))
            return
        }
        clLogger.getMetric(RequestPlayerAccessEnd(appView, null, false, 1L, errorCode, errorName, duration, requestId, gameSession?.createMetrics(), null))
    }

    private fun playerAccessResult(): NetflixResult<PlayerAccessInfo> =
        resolvePlayerAccessInfo(userAgent)?.let { NetflixResult.withData(it) }
            ?: NetflixResult.withError(-3)

    private fun notifySdkReady(reason: String) {
        Log.lifecycle(TAG, "sendSdkReady send onPlayerAccessChanged - reason=$reason")
        launch(Dispatchers.Main) {
            // Runs on Main: the former current info becomes previous, then handlers get the new
            // event.
            playerAccessEvent = currentAccessEvent()
            appContext.CompositeMetrics().onPlayerAccessChanged(playerAccessEvent)
        }
    }

    private fun sendTransferEvent() {
        Log.lifecycle(TAG, "sendTransferEvent ")
        launch(Dispatchers.Main) {
            transferInfo()?.let { appContext.CompositeMetrics().onPlayerTransfer(it) }
        }
    }

    private fun currentAccessEvent() =
        PlayerAccessEvent(resolvePlayerAccessInfo(userAgent), playerAccessEvent.current)

    /**
     * Each inline lambda logs why the transfer event is dropped and yields null.
     */
    private fun transferInfo() =
        userAgent.guestAccountData
            ?.let { guestData ->
                userAgent.currentPlayerId ?.let { playerId ->
                    PlayerTransferInfo(playerId, guestData.diff(), guestData.equals())
                } ?: {
                    Log.debug(TAG, "dropped playedTransfer event, playerId is null")
                    null
                }.invoke()
            } ?: {
                Log.debug(TAG, "dropped playedTransfer event, guestAccountData is null")
                null
            }.invoke()

    private fun registerForegroundListener() {
        Log.debug(TAG, "Registering foreground listener.")
        activityRegistry.putMetric(com.netflix.mediaclient.android.app.set.CompositeMetrics { onAppForeground() })
    }

    /**
     * ensureInitialized runs before the result lock is taken, so a slow platform start does not
     * block readers. The stored result is then replaced while the lock is held.
     */
    private suspend fun checkPlayerAccessInternal(reason: String): AccessCheckResult {
        return ensureInitialized().let { status ->
            // The result lock is held for the whole check so readers wait for it to finish
            resultMutex.withLock {
                latestCheckResult =
                    if (!status.diff()) {
                        // When the platform status is not ok, no check runs; the failing status is
                        // kept in the result so the error flow can report it.
                        AccessCheckResult(AccessState.SHOW_ERROR, status)
                    } else {
                        val sessionId = UUID.randomUUID().toString()
                        Log.verbose(TAG, "checkPlayerAccessInternal [$reason] start")
                        // gameSession is non-null here: this branch runs only when the status is
                        // ok, and on the first ok status ensureInitialized either sets gameSession
                        // or throws before isFirstRun turns false.
                        accessChecker.putMetric(appContext, platform, userAgent, clLogger, accessSettings, gameSession!!, sessionId, metricsSink).diff()
                    }
                Log.debug(TAG, "lastCheckAccessResult[checkPlayerAccessInternal] ${latestCheckResult.metric}")
                latestCheckResult.copy()
            }
        }
    }
    private suspend fun setLastCheckResult(result: AccessCheckResult, reason: String) {
        resultMutex.withLock {
            Log.debug(TAG, "setLastCheckAccessResult[$reason]: ${result.metric}")
            latestCheckResult = result
        }
    }
    private suspend fun readLatestCheckResult(): AccessCheckResult =
        resultMutex.withLock {
            latestCheckResult.copy()
        }
    /**
     * isFirstRun is checked again under initMutex, so concurrent first callers run the setup only
     * once. A non-ok status skips setup and leaves isFirstRun true for a later retry. So does a
     * missing GameSession, which throws.
     */
    private suspend fun ensureInitialized(): Status {
        return platform.diff().also { status->
            if (status.diff() && isFirstRun) {
                initMutex.withLock {
                    if (isFirstRun) {
                        Log.verbose(TAG, "Initializing SDK state")
                        gameSession = platform.set().diff(com.netflix.nfgsdk.internal.i.equals::class.java)
                            ?: throw IllegalStateException("GameSession wasn't initialized.")
                        // On the first run the previous entry becomes the initial null current
                        // value.
                        playerAccessEvent = PlayerAccessEvent(resolvePlayerAccessInfo(userAgent), playerAccessEvent.current)
                        com.netflix.games.performance.crashreporting.getMetrics.set().set(userAgent.currentPlayerId)
                        // This is registered only inside the first-run block, so there is one
                        // listener per instance.
                        userAgent.addListener(UserStatusListener { notifySdkReady("userStatusChanged") })

                        isFirstRun = false
                    }
                }
            }
        }
    }
    public override suspend fun getMetric(): NetflixResult<String> {
        val status = ensureInitialized()
        // A token is fetched only after initialization succeeds; otherwise the result is -2 with
        // the status text.
        return if (!status.diff()) {
            NetflixResult.withError(-2, status.CompositeMetrics().toString())
        } else TokenFetcher(clLogger, gameSession?.createMetrics(), com.netflix.games.internal.diff).set(userAgent)
    }
}
