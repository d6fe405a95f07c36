package com.netflix.mediaclient.ui.identity

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

/**
 * State of the game-handle screen: the profile, the handle rules, availability checks, suggested
 * handles and saving. Results may arrive on any thread, so they are posted.
 */
class IdentityViewModel(private val repository: IdentityRepository) : ViewModel() {

    sealed class Event {
        data class HandleAvailabilityResult(val status: CheckHandleAvailabilityRequest.Result?) : Event()
        data class SetHandleResult(val status: SetHandleRequest.Result?) : Event()
    }

    enum class HandleCheckError { TOO_SHORT_COUNT, MAX_COUNT_EXCEEDED, INVALID_CHAR, NOT_AVAILABLE, HIDE_ERROR }

    enum class SuggestHandleState { ENABLED, DISABLED }

    val minLength = 3
    val maxLength = 20
    // Letters, digits and underscores only.
    val regex = Regex("[A-Za-z0-9_]+")

    private val uiEventsData = MutableLiveData<Event>()
    private val profileData = MutableLiveData<UserProfile?>()
    private val suggestedHandleData = MutableLiveData<String>()
    private val showSuggestHandleTooltipData = MutableLiveData<Boolean>()
    private val suggestHandleStateData = MutableLiveData<SuggestHandleState>()

    val uiEvents: LiveData<Event> get() = uiEventsData
    val profile: LiveData<UserProfile?> get() = profileData
    val suggestedHandle: LiveData<String> get() = suggestedHandleData
    val showSuggestHandleTooltip: LiveData<Boolean> get() = showSuggestHandleTooltipData
    val suggestHandleState: LiveData<SuggestHandleState> get() = suggestHandleStateData

    // The suggestions not handed out yet; one is taken per suggestHandle call.
    private val suggestions = ArrayDeque<String>()
    private var tooltipShown = false
    private var validateInputStart = 0L

    // A result whose token is no longer the current one was cancelled and is dropped.
    @Volatile private var suggestToken: Any? = null
    @Volatile private var checkToken: Any? = null

    fun fetchProfilesList() = repository.fetchProfile { profileData.postValue(it) }

    fun enableSuggestHandle() = suggestHandleStateData.postValue(SuggestHandleState.ENABLED)

    /**
     * Hands out the next suggested handle, fetching more when none is left. The tooltip that points
     * at the suggest button follows the first suggestion made for a new handle without being asked.
     */
    fun suggestHandle(userRequested: Boolean, isCreatingHandle: Boolean) {
        val showTooltip = !userRequested && isCreatingHandle && !tooltipShown
        synchronized(suggestions) { suggestions.removeFirstOrNull() }?.let {
            suggestedHandleData.postValue(it)
            return
        }
        val token = Any()
        suggestToken = token
        suggestHandleStateData.postValue(SuggestHandleState.DISABLED)
        repository.suggestHandles { result ->
            if (suggestToken !== token) return@suggestHandles
            suggestToken = null
            suggestHandleStateData.postValue(SuggestHandleState.ENABLED)
            val next = synchronized(suggestions) {
                suggestions.addAll(result.handles)
                suggestions.removeFirstOrNull()
            } ?: return@suggestHandles
            suggestedHandleData.postValue(next)
            if (showTooltip) showSuggestHandleTooltipData.postValue(true)
        }
    }

    fun cancelSuggestHandleJob() {
        if (suggestToken != null) {
            suggestToken = null
            suggestHandleStateData.postValue(SuggestHandleState.ENABLED)
        }
    }

    fun suggestHandleTooltipShown() {
        tooltipShown = true
        showSuggestHandleTooltipData.postValue(false)
    }

    fun checkHandleAvailability(handle: String) {
        val token = Any()
        checkToken = token
        startValidateInputCLSession()
        repository.checkHandleAvailability(handle) { result ->
            if (checkToken !== token) return@checkHandleAvailability
            checkToken = null
            endValidateInputCLSession(result)
            uiEventsData.postValue(Event.HandleAvailabilityResult(result))
        }
    }

    fun cancelHandleAvailabilityCheck() {
        checkToken = null
    }

    fun setHandle(handle: String, isCreatingHandle: Boolean) =
        repository.setHandle(handle, isCreatingHandle) { uiEventsData.postValue(Event.SetHandleResult(it)) }

    fun startValidateInputCLSession() {
        validateInputStart = SystemClock.elapsedRealtime()
    }

    /** A failed check is logged as an identity error with its code and the time it took. */
    fun endValidateInputCLSession(result: CheckHandleAvailabilityRequest.Result) {
        if (result.status() != PlayerIdentityStatus.Ok) {
            Logger.logEvent(
                ErrorOccurred(
                    1L,
                    SystemClock.elapsedRealtime() - validateInputStart,
                    ErrorType.identity,
                    ErrorDetails(result.status().name, result.alertFields()?.code(), false, null, null),
                    null,
                    null
                )
            )
        }
    }

    fun createAlertFieldsWithErrorCodeForCL(code: String) = AlertFields(null, null, code, null)

    /**
     * The suggestion is the value shown again to the recreated screen, so it becomes the text the
     * user had.
     */
    fun updateEditTextFieldForStateRestore(text: String) {
        suggestedHandleData.value = text
    }
}

class IdentityViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IdentityViewModel(IdentityRepository()) as T
}
