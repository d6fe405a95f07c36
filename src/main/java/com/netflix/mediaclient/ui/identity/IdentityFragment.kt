/*
 * Runs the screen where a profile creates or edits its player handle, using a view model shared
 * with the host activity. onCreateView inflates the binding, subscribes to the view model's
 * profile, event, suggestion, tooltip and suggest-button streams, and then asks it to fetch
 * profiles. Every edit of the field goes through onHandleTextChanged. That method runs local
 * length and pattern checks first and requests a server availability check only when they pass.
 * The result comes back as an event that recolors the field and enables or disables save. Saving
 * shows a progress state until a SetHandleResult event either finishes the activity or shows an
 * error dialog.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClLoggerImpl
import com.netflix.games.cl.ClMetricsCollector
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.AppStatusCodes
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.showTooltip
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.StatusCodeText
import com.netflix.mediaclient.util.SystemBarInsets
import com.netflix.mediaclient.util.InitialSpacing
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.IdentityFragmentBinding
import com.netflix.nfgsdk.internal.playeridentity.PlayerIdentityStatus
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationCompletion
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class IdentityFragment : NetflixFragment() {
    companion object {
        const val TAG: String = "nf_IdentityFragment"

        /**
         * Takes no arguments and sets no arguments bundle, so the screen's state comes from the
         * activity-scoped view model and the profile it emits.
         */
        fun newInstance(): IdentityFragment {
            return IdentityFragment()
        }
    }

    /**
     * Obtained with the activity as owner, so it outlives this fragment's view and is shared with
     * anything else asking the same activity for IdentityViewModel.
     */
    private lateinit var viewModel: IdentityViewModel
    private lateinit var overlayManager: ComposeViewOverlayManager
    /**
     * Set in onCreateView, so every method that touches the views needs the view to have been
     * created first.
     */
    internal lateinit var binding: IdentityFragmentBinding

    /**
     * Latest profile emission. Typed text is compared to its fullHandle so the current handle
     * counts as available without a network check.
     */
    private var profile: UserProfile? = null

    /**
     * Decided only on the first profile load: true when the profile had no handle. It is passed to
     * setHandle and suggestHandle and chooses the AppView logged by the learn-more click.
     */
    private var isCreatingHandle: Boolean = false
    /**
     * Becomes true only inside the delayed job, after handleCheckDelay has passed with the check
     * unanswered. onHandleTextChanged clears it on return, and handleEvent only cancels the job,
     * so once set it stays true until the next text change.
     */
    internal var isCheckPending: Boolean = false
    /**
     * Cancelled on every text change and when an availability result arrives, so the loading view
     * appears only when the answer is slower than handleCheckDelay.
     */
    private var handleCheckJob: Job? = null
    /**
     * Lets the first profile emission fill the field and choose create or edit mode exactly once.
     * On a recreated view the profile's handle is not written over the field again.
     */
    private var isInitialProfileLoad: Boolean = true
    /**
     * Kept so the previous watcher can be removed before a new one is added on each profile
     * emission.
     */
    private var handleTextWatcher: TextWatcher? = null

    private val clLogger = ClLoggerImpl()
    /**
     * Records the error events for tooltip failures and failed saves through clLogger.
     */
    private val metricsCollector = ClMetricsCollector(clLogger)

    // Time an availability check may run before the loading indicator is shown
    internal val handleCheckDelay = 1.toDuration(DurationUnit.SECONDS)
        
    /**
     * The binding is inflated before any observer is registered, because every observer writes to
     * it. Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed while
     * the view model lives on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IdentityFragmentBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity(), IdentityViewModelFactory())[IdentityViewModel::class.java]
        overlayManager = ComposeViewOverlayManager(requireActivity())

        // A saved state means the view is being recreated, so the first-load branch in
        // onProfileChanged is skipped.
        isInitialProfileLoad = savedInstanceState == null

        viewModel.uiEvents.observe(viewLifecycleOwner) { handleEvent(it) }
        viewModel.profile.observe(viewLifecycleOwner) { profile -> onProfileChanged(profile) }
        // Called after the profile observer is attached, so the fetched profile reaches
        // onProfileChanged.
        viewModel.fetchProfilesList()

        // Emissions must be non-null, because the !! throws on a null suggestion.
        viewModel.suggestedHandle.observe(viewLifecycleOwner) { handle -> showSuggestedHandle(handle!!) }
        viewModel.showSuggestHandleTooltip.observe(viewLifecycleOwner) { showTooltip -> showSuggestHandleTooltip(showTooltip) }

        binding.toolbar.setNavigationOnClickListener { onCancelClick(it) }
        binding.saveButton.setOnClickListener { onSaveClick(it) }

        // Only the layout's own counter limit is set here. The separate counterText is rewritten
        // on every edit in onHandleTextChanged.
        binding.handleInputLayout.counterMaxLength = viewModel.maxLength
        binding.suggestHandleButton.apply {
            // Registered inside apply so that this is the button updateSuggestHandleButton
            // changes.
            viewModel.suggestHandleState.observe(viewLifecycleOwner) { state -> updateSuggestHandleButton(this, state) }
            setOnClickListener { onSuggestClick(it) }
        }

        // The lambda supplies the root's current padding and margins, read by getInsets below.
        SystemBarInsets.apply(binding.root, true, true, true, true, false, false, false) {
            binding.root.getInsets()
        }

        return binding.root
    }
    /**
     * Only availability and set-handle results are handled, and any other event is ignored. A null
     * availability status still cancels the loading job but leaves the field as it was.
     */
    private fun handleEvent(event: IdentityViewModel.Event) {
        when (event) {
            is IdentityViewModel.Event.HandleAvailabilityResult -> {
                // Cancelling first keeps the delayed loader from appearing after the answer has
                // already arrived.
                handleCheckJob?.cancel()
                event.status?.let {
                    when(it.status()) {
                        PlayerIdentityStatus.Ok -> showHandleAvailable()
                        else -> {
                            when(it.status()) {
                                PlayerIdentityStatus.Ok -> showHandleAvailable()
                                // Transport and server failures map to HIDE_ERROR. The field then
                                // shows only a server-supplied body, if there is one, and save
                                // stays enabled.
                                PlayerIdentityStatus.NetworkError,
                                PlayerIdentityStatus.ServerInternalError,
                                PlayerIdentityStatus.ServerUnavailableError ->  showHandleAvailabilityResult(it, IdentityViewModel.HandleCheckError.HIDE_ERROR)
                                // Unknown, unavailable and moderation statuses all map to
                                // NOT_AVAILABLE. That value falls to the else branch in
                                // showHandleAvailabilityResult and shows
                                // handle_error_not_available.
                                PlayerIdentityStatus.Unknown -> showHandleAvailabilityResult(it, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                                PlayerIdentityStatus.UnavailableError -> showHandleAvailabilityResult(it, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                                PlayerIdentityStatus.ModerationError -> showHandleAvailabilityResult(it, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                                PlayerIdentityStatus.ValidationError -> showHandleAvailabilityResult(it, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                            }
                        }
                    }
                }
            }
            is IdentityViewModel.Event.SetHandleResult -> handleSetHandleResult(event.status)
            else -> {}
        }
    }

    /**
     * Runs on every profile emission. The fill-and-mode block runs once, while the title, button
     * text, description, watcher and learn-more listener are refreshed each time. A null profile
     * leaves the title and button text as they were.
     */
    private fun onProfileChanged(profile: UserProfile?) {
        this.profile = profile
        if (profile != null) {
            if (isInitialProfileLoad) {
                // On the first emission no watcher is attached yet, so this setText does not
                // trigger onHandleTextChanged or update the counter.
                binding.handleEditText.setText(profile.fullHandle)

                val shouldBeVisible = profile.fullHandle.isNullOrEmpty()
                // On first load the field is treated as unfocused, so an empty handle gets the top
                // 2dp, bottom 8dp padding.
                updateInputPadding(shouldBeVisible, false)

                if (profile.fullHandle.isNullOrEmpty()) {
                    isCreatingHandle = true
                    // With no handle yet, a suggestion is requested. Otherwise the suggest button
                    // is only enabled, and the existing handle stays in the field.
                    viewModel.suggestHandle(false, true)
                } else {
                    isCreatingHandle = false
                    viewModel.enableSuggestHandle()
                }
                // Cleared so later emissions never overwrite what the user has typed.
                isInitialProfileLoad = false
            }

            if (profile.fullHandle.isNullOrEmpty()) {
                binding.saveButton.text = getText(R.string.handle_creation_button_text)
            } else {
                binding.saveButton.text = getText(R.string.manage_handle_save_button)
            }

            val title = if (profile.fullHandle.isNullOrEmpty()) getText(R.string.create_game_handle_title)
            else getText(R.string.manage_game_handle_title)

            binding.titleText.contentDescription = title
            binding.titleText.text = title
        }

        // The profile name is formatted into the string, or an empty string when there is no
        // profile.
        val descriptionText = Html.fromHtml(
            getString(
                if (this.profile?.fullHandle.isNullOrEmpty()) {
                    R.string.handle_creation_description_text
                } else {
                    R.string.handle_management_description_text
                },
                this.profile?.profileName ?: ""
            ),
            Html.FROM_HTML_MODE_LEGACY
        )

        binding.descriptionText.text = descriptionText

        // One watcher per view: a later emission replaces the earlier one.
        binding.handleEditText.removeTextChangedListener(handleTextWatcher)
        // afterTextChanged forwards the whole current text, so programmatic setText calls, such as
        // a suggestion, run the same validation as typing.
        handleTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onHandleTextChanged(s.toString())
            }
        }
        binding.handleEditText.addTextChangedListener(handleTextWatcher)
        binding.handleEditText.setOnFocusChangeListener { view, hasFocus -> onHandleFocusChanged(view, hasFocus) }

        // Read now so the click listener below uses the values of this emission. Each emission
        // replaces the listener.
        val avatarUrl = this.profile?.avatarUrl
        val profileName = this.profile?.profileName

        binding.learnMoreButton.setOnClickListener { onLearnMoreClick(avatarUrl, profileName, it) }
    }

    /**
     * An empty suggestion is ignored. Otherwise shouldBeVisible is always false here, so the field
     * gets the top 8dp, bottom 2dp padding whatever its focus. Setting the text also triggers the
     * watcher, which checks the suggestion.
     */
    private fun showSuggestedHandle(handle: String) {
        if (handle.isNotEmpty()) {
            binding.handleEditText.setText(handle)

            val shouldBeVisible = handle.isEmpty()
            updateInputPadding(shouldBeVisible, binding.handleEditText.hasFocus())
        }
    }

    /**
     * Acts only on true. If the button has not been laid out, a global layout listener waits for
     * the first pass in which it is, removes itself and shows the tooltip once. Any exception is
     * logged through metricsCollector instead of being thrown.
     */
    private fun showSuggestHandleTooltip(showTooltip: Boolean?) {
        if (showTooltip == true) {
            try {
                val suggestButton = binding.suggestHandleButton
                suggestButton?.let { view ->
                    if (view.isLaidOut) {
                        view.showSuggestTooltip()
                    } else {
                        view.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    if (view.isLaidOut) {
                                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        view.showSuggestTooltip()
                                    }
                                }
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                metricsCollector.logError(
                    ErrorType.identity,
                    "error_show_suggest_handle_tooltip ${e.message}",
                    AppStatusCodes.INTERNAL_ERROR,
                    false
                )
            }
        }
    }

    private fun onCancelClick(view: View) {
        // Leaves the screen through the activity's back handling, without setting a result.
        activity?.onBackPressed()
    }

    private fun onSaveClick(view: View) {
        // Connectivity is checked before any request is made.
        val isNetworkConnected = com.netflix.mediaclient.util.MslUserData.isConnected(requireActivity())
        if (isNetworkConnected) {
            // The current text is sent as it stands. The view model receives the create or edit
            // mode chosen on first load.
            viewModel.setHandle(binding.handleEditText.text.toString(), isCreatingHandle)

            binding.saveButton.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            // A scale of 0 hides the label while the progress bar shows. handleSetHandleResult
            // restores it to 1.
            binding.saveButton.textScaleX = 0f
        } else {
            // Offline saves build a NetworkError result locally, so the same no-network dialog and
            // log appear as for a failed request.
            handleSetHandleResult(
                SetHandleRequest.Result(
                    PlayerIdentityStatus.NetworkError,
                    null,
                    null
                )
            )
        }
    }

    /**
     * A null state, or any value other than ENABLED and DISABLED, hides the button and disables
     * it.
     */
    private fun updateSuggestHandleButton(button: AppCompatImageButton, state: IdentityViewModel.SuggestHandleState?) {
        when (state) {
            IdentityViewModel.SuggestHandleState.ENABLED -> {
                button.isEnabled = true
                button.visibility = View.VISIBLE
            }
            IdentityViewModel.SuggestHandleState.DISABLED -> {
                button.isEnabled = false
                button.visibility = View.VISIBLE
            }
            else -> {
                button.isEnabled = false
                button.visibility = View.GONE
            }
        }
    }

    private fun onSuggestClick(view: View) {
        viewModel.suggestHandle(true, isCreatingHandle)
    }

    /**
     * Reads the view's current padding and margins. Layout params that are not MarginLayoutParams
     * give zero margins, and the !! requires the view to already have layout params.
     */
    private fun NestedScrollView.getInsets(): InitialSpacing {
        val params = layoutParams!!
        return InitialSpacing(
            paddingTop,
            paddingBottom,
            paddingLeft,
            paddingRight,
            (params as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            (params as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            (params as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (params as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports a successful render each time a view is created, and only while a context is
        // available.
        context?.let { NavigationCompletion.onRenderCompleted(it, RenderCompletionReason.Success) }
    }

    /**
     * Anchors the tooltip to the receiver view through the overlay manager created with this view.
     */
    internal fun View.showSuggestTooltip() {
        overlayManager.showTooltip(
            this,
            style = HawkinsTooltip.Style(
                theme = Theme.Light,
                maxWidth = 4.dp,
                popupSpacing = 0.dp,
                stemSize = 0.dp,
                position = HawkinsTooltip.Position.Top,
                width = 0.dp,
                height = 0.dp,
            ),
            onVisibilityChange = { visible -> onTooltipVisibilityChanged(visible) },
            content = { Text(text = stringResource(R.string.suggest_handle_tooltip)) }
        )
    }

    private fun onTooltipVisibilityChanged(visible: Boolean) {
        // The visible flag is ignored, so both showing and hiding notify the view model.
        viewModel.suggestHandleTooltipShown()
    }

    private fun handleSetHandleResult(result: SetHandleRequest.Result?) {
        // The save UI is restored first for every result, null included, so a failed save lets the
        // user try again.
        binding.saveButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
        binding.saveButton.textScaleX = 1f

        result?.let {
            when (it.status()) {
                PlayerIdentityStatus.Ok -> {
                    // Success returns RESULT_OK with an empty intent and closes the activity.
                    activity?.setResult(Activity.RESULT_OK, Intent())
                    activity?.finish()
                }
                PlayerIdentityStatus.NetworkError -> {
                    val title = getString(R.string.error_no_network_title)
                    val message = getString(R.string.error_no_network_message)
                    showErrorDialog(title, message)
                    metricsCollector.logError(ErrorType.network, "error_set_handle_no_network", AppStatusCodes.NO_CONNECTIVITY, true)
                }
                PlayerIdentityStatus.ServerInternalError, PlayerIdentityStatus.ServerUnavailableError -> {
                    val title = getString(R.string.error_login_failure_unknown_title)
                    val message = getString(R.string.error_login_failure_unknown_message)
                    showErrorDialog(title, message)
                    metricsCollector.logError(ErrorType.network, "error_set_handle_server_unavailable", AppStatusCodes.SERVER_ERROR, true)
                }
                else -> {
                    // Other statuses use the server's alert fields where present, and each missing
                    // part falls back to a local string.
                    val alertFields = it.alertFields()

                    if (activity is NetflixActivity) {
                        val title = alertFields?.title()?.localizedString()?.value()
                            ?: getString(R.string.handle_error_dialog_title)
                        var message = alertFields?.body()?.localizedString()?.value()
                            ?: getString(R.string.handle_error_dialog_message_generic)

                        // Only the three public-handle codes are recognised. Any other code gives
                        // null, so no code line is added.
                        val code = alertFields?.code()?.let { code -> Integer.parseInt(code) }?.let { code ->
                            when (code) {
                                StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value -> {
                                    StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR
                                }
                                StatusCode.PUBLIC_HANDLE_MODERATION_ERROR.value -> {
                                    StatusCode.PUBLIC_HANDLE_MODERATION_ERROR
                                }
                                StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR.value -> {
                                    StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR
                                }
                                else -> {
                                    null
                                }
                            }
                        }

                        // For example, a code equal to PUBLIC_HANDLE_MODERATION_ERROR.value makes
                        // the message the body, then ERROR_CODE_SEPARATOR, then error_code
                        // formatted with that status code.
                        if (code != null) {
                            message += StringUtils.ERROR_CODE_SEPARATOR + getString(
                                R.string.error_code,
                                StatusCodeText.format(code)
                            )
                        }

                        val closeButton = alertFields?.closeButton()?.label()?.localizedString()?.value()
                            ?: getString(R.string.label_ok)

                        (activity as NetflixActivity).displayServiceAgentDialog(
                            title,
                            message.toString(),
                            closeButton,
                            {},
                            true
                        )
                    }

                    // Logged whether or not a dialog was shown. The raw code string is used, or
                    // UNKNOWN's value when the server sent no code.
                    metricsCollector.logServerError(
                        ErrorType.network,
                        "error_set_handle_server_other",
                        it.alertFields()?.code() ?: StatusCode.UNKNOWN.value.toString()
                    )
                }
            }
        }
    }

    /**
     * Shows a dialog with no custom button label. A null title falls back to
     * handle_error_dialog_title.
     */
    private fun showErrorDialog(title: String?, message: String) {
        (activity as NetflixActivity).displayServiceAgentDialog(
            title
                ?: getString(R.string.handle_error_dialog_title),
            message,
            {},
            true
        )
    }

    private fun onLearnMoreClick(avatarUrl: String?, profileName: String?, view: View) {
        // The logged view depends on isCreatingHandle, so create and edit flows are reported
        // apart.
        val event: DiscreteEvent = Selected(
            AppView.learnMoreButton,
            if (isCreatingHandle) AppView.createPublicHandle else AppView.editPublicHandle,
            CommandValue.LearnMoreCommand,
            null
        )
        Logger.logEvent(event)

        // The interstitial uses the avatar and name captured at the last profile emission. Nothing
        // is shown once the fragment is detached.
        activity?.let { activity ->
            InterstitialDialogFragment.newInstance(avatarUrl, profileName)
                .show(activity.supportFragmentManager, "nf_InterstitialDialogFragment_TAG")
        }
    }

    private fun onHandleFocusChanged(view: View, hasFocus: Boolean) {
        // An empty field counts as empty, and a null text counts as not empty.
        val shouldBeVisible = binding.handleEditText.text?.isEmpty() == true
        updateInputPadding(shouldBeVisible, hasFocus)
    }

    /**
     * An empty, unfocused field gets 2dp top and 8dp bottom padding, and every other case gets 8dp
     * top and 2dp bottom. Both keep 16dp at the sides. Values are converted with the system
     * display metrics. For example, at density 2.0, 16dp is 32px, 8dp is 16px and 2dp is 4px.
     */
    private fun updateInputPadding(shouldBeVisible: Boolean, hasFocus: Boolean) {
        if (shouldBeVisible && !hasFocus) {
            binding.handleInputLayout.setPadding(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
            )
        } else {
            binding.handleInputLayout.setPadding(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
            )
        }
    }

    internal fun onHandleTextChanged(handle: String) {
        // The counter shows the raw length of the whole string.
        binding.counterText.text = getString(R.string.handle_character_counter, handle.length.toString())

        // Pending suggestion and availability work is cancelled before validation, so a stale
        // answer cannot arrive for text that has since changed.
        viewModel.cancelSuggestHandleJob()
        viewModel.cancelHandleAvailabilityCheck()
        handleCheckJob?.cancel()

        // Rules are tried in order, and the first match wins. The order is empty, too short, too
        // long, pattern, equal to the current handle, then a server check.
        when {
            handle.isEmpty() -> {
                viewModel.cancelHandleAvailabilityCheck()
                resetHandleState()
            }
            // With minLength 3, lengths 1 and 2 land here and length 3 moves on.
            handle.length in 1 until viewModel.minLength -> {
                viewModel.startValidateInputCLSession()

                // Local failures are wrapped as a ValidationError result so the CL session is
                // closed with the same kind of result a server check would give.
                val result = CheckHandleAvailabilityRequest.Result(
                    PlayerIdentityStatus.ValidationError,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString()
                    )
                )

                showHandleAvailabilityResult(result, IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT)
                viewModel.endValidateInputCLSession(result)
                isCheckPending = false
            }
            // Matches when length minus one is at least maxLength, which means longer than
            // maxLength. With maxLength 16, 17 characters give 16 and fail, while 16 characters
            // give 15 and pass.
            handle.length - 1 in viewModel.maxLength..Int.MAX_VALUE -> {
                val result = CheckHandleAvailabilityRequest.Result(
                    PlayerIdentityStatus.ValidationError,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString()
                    )
                )

                viewModel.startValidateInputCLSession()
                showHandleAvailabilityResult(result, IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED)
                viewModel.endValidateInputCLSession(result)
            }
            !viewModel.regex.matches(handle) -> {
                val result = CheckHandleAvailabilityRequest.Result(
                    PlayerIdentityStatus.ValidationError,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.PUBLIC_HANDLE_REGEX_VALIDATION_ERROR.value.toString()
                    )
                )

                viewModel.startValidateInputCLSession()
                showHandleAvailabilityResult(result, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                viewModel.endValidateInputCLSession(result)
            }
            // The profile's own handle, ignoring case, is shown as available without a request.
            handle.equals(profile?.fullHandle, ignoreCase = true) -> {
                showHandleAvailable()
            }
            else -> {
                handleCheckJob?.cancel()
                // The field is neutral and save is disabled while the server answers.
                resetHandleState()

                // Shows the loading indicator when the check takes longer than the delay
                handleCheckJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(handleCheckDelay)
                    isCheckPending = true
                    binding.loadingView?.visibility = View.VISIBLE
                }

                // The answer returns later as a HandleAvailabilityResult event through
                // handleEvent.
                viewModel.checkHandleAvailability(handle)
            }
        }

        // Runs before the delayed job can fire, so the flag can only become true once the delay
        // has passed.
        isCheckPending = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current text is handed to the view model before the state is saved.
        viewModel.updateEditTextFieldForStateRestore(binding.handleEditText.text.toString())

        super.onSaveInstanceState(outState)
    }

    private fun showHandleAvailabilityResult(
        result: CheckHandleAvailabilityRequest.Result?,
        errorType: IdentityViewModel.HandleCheckError
    ) {
        // A server-supplied body wins over the local message. For example, TOO_SHORT_COUNT with no
        // body and minLength 3 shows handle_error_dialog_message_short formatted with 3.
        val message = result?.alertFields()?.body()?.localizedString()?.value()
            ?: when (errorType) {
                IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED -> getString(R.string.handle_error_dialog_message_long, viewModel.maxLength)
                IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT -> getString(R.string.handle_error_dialog_message_short, viewModel.minLength)
                IdentityViewModel.HandleCheckError.INVALID_CHAR -> getString(R.string.handle_error_invalid_character)
                IdentityViewModel.HandleCheckError.HIDE_ERROR -> ""
                else -> getString(R.string.handle_error_not_available)
            }

        // The message is always set as an error, even for HIDE_ERROR, where an empty message
        // clears the visible text.
        setHandleMessage(message, true)

        // HIDE_ERROR leaves the background and text color as they were and enables save. Every
        // other type marks the field as an error and disables save.
        if (errorType != IdentityViewModel.HandleCheckError.HIDE_ERROR) {
            binding.handleInputContainer.setBackgroundResource(R.drawable.handle_input_error_background)
            binding.errorText.setTextColor(resources.getColor(R.color.handle_input_text_border_error, null))
            binding.saveButton.isEnabled = false
        } else {
            binding.saveButton.isEnabled = true
        }

        // Every result hides the loading view.
        binding.loadingView?.visibility = View.GONE
    }

    private fun showHandleAvailable() {
        // The message is shown as helper text, not as an error, with the available-state
        // background and color.
        val message = getString(R.string.handle_available_text)
        setHandleMessage(message, false)

        binding.handleInputContainer.setBackgroundResource(R.drawable.handle_input_available_background)
        binding.errorText.setTextColor(resources.getColor(R.color.handle_input_text_border_available, null))
        binding.loadingView?.visibility = View.GONE

        binding.saveButton.isEnabled = true

    }

    /**
     * Returns the field to neutral with no message, and save stays disabled until a check passes.
     */
    private fun resetHandleState() {
        setHandleMessage("", false)

        binding.errorText.setTextColor(resources.getColor(R.color.primary_text_color, null))
        binding.handleInputContainer.setBackgroundResource(R.drawable.handle_input_text_background)
        binding.loadingView?.visibility = View.GONE

        binding.saveButton.isEnabled = false
    }

    /**
     * The text is always written to errorText. The layout shows it in exactly one of helperText or
     * error and clears the other.
     */
    private fun setHandleMessage(message: String, isError: Boolean) {
        binding.errorText.text = message
        if (isError) {
            binding.handleInputLayout.helperText = null
            binding.handleInputLayout.error = message
        } else {
            binding.handleInputLayout.helperText = message
            binding.handleInputLayout.error = null
        }
    }

    /**
     * Reruns the full validation on the current text, but only when a check had passed
     * handleCheckDelay without a later text change.
     */
    fun onNetworkChange() {
        if (isCheckPending) {
            onHandleTextChanged(binding.handleEditText.text.toString())
        }
    }
}
