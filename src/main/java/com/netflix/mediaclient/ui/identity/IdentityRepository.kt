package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SuggestHandlesRequest

/**
 * Reaches the platform's agents for the identity screen: the current profile from the user
 * manager, and the handle requests through the MSL agent. Without the agent, a request ends as a
 * NetworkError. Results come back through callbacks.
 */
open class IdentityRepository {

    open fun fetchProfile(onResponse: (UserProfile?) -> Unit) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onFailed() = onResponse(null)
                override fun onReady(agent: GameUserManager) = onResponse(agent.getCurrentProfile())
            }
        )
    }

    fun checkHandleAvailability(handle: String, onResponse: (CheckHandleAvailabilityRequest.Result) -> Unit) =
        send(CheckHandleAvailabilityRequest(handle, onResponse))

    fun suggestHandles(onResponse: (SuggestHandlesRequest.Result) -> Unit) = send(SuggestHandlesRequest(onResponse))

    fun setHandle(handle: String, isCreating: Boolean, onResponse: (SetHandleRequest.Result) -> Unit) =
        send(SetHandleRequest(handle, isCreating, onResponse))

    // Without the agent the request fails as it would with no connection.
    protected open fun send(request: com.netflix.mediaclient.service.msl.e.MslGraphQLRequest) {
        NetflixPlatformProvider.INSTANCE.registerAgentReadyListener(
            com.netflix.mediaclient.service.msl.MslAgent::class.java,
            object : AgentReadyListener<com.netflix.mediaclient.service.msl.MslAgent> {
                override fun onFailed() = request.deliverError(com.android.volley.NoConnectionError())
                override fun onReady(agent: com.netflix.mediaclient.service.msl.MslAgent) = agent.send(request)
            }
        )
    }
}
