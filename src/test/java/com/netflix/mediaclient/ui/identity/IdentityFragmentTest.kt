/*
 * Tests the handle-editing IdentityFragment in a bare AppCompat host, with an IdentityViewModel
 * whose repository, Replies, answers each server request from canned JSON keyed by request class
 * and records what was sent. Each test types into the handle field, runs the main looper, then
 * checks the input layout's error or helper text, the save button, the loading view or the host's
 * result. A request whose class has no JSON gets no reply and stays pending, as when a test types
 * without setting replies.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.netflix.mediaclient.service.msl.e.MslGraphQLRequest
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SuggestHandlesRequest
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdentityFragmentTest {

    /**
     * The theme is set before super.onCreate so views inflated in this activity, such as the
     * Material TextInputLayout, get a MaterialComponents theme.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /** The platform's agents, with the server's replies made here, per request. */
    class Replies(private val profile: UserProfile) : IdentityRepository() {
        /**
         * Reply bodies by exact request class; a class missing here gets no reply.
         */
        val replies = HashMap<Class<*>, String>()
        /**
         * Every request handed to send, in order, whether replied to or not.
         */
        val sent = ArrayList<MslGraphQLRequest>()

        /**
         * Answers at once, on the calling thread, with the given profile.
         */
        override fun fetchProfile(onResponse: (UserProfile?) -> Unit) = onResponse(profile)

        override fun send(request: MslGraphQLRequest) {
            sent.add(request)
            // Looked up by the request's exact class, so a subclass of a listed type gets nothing.
            val reply = replies[request.javaClass] ?: return
            // Each type parses the reply with its own parse and passes the result to its own
            // onSuccess synchronously; other request types are recorded and left unanswered.
            when (request) {
                is CheckHandleAvailabilityRequest -> request.onSuccess(request.parse(reply))
                is SetHandleRequest -> request.onSuccess(request.parse(reply))
                is SuggestHandlesRequest -> request.onSuccess(request.parse(reply))
            }
        }
    }

    private lateinit var host: Host
    private lateinit var repository: Replies

    @Before
    fun showScreen() {
        // The profile proxy answers full handle ann_1 and name Ann; every other method returns
        // null.
        val profile = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserProfile::class.java)) { _, method, _ ->
            when (method.name) {
                "getFullHandle" -> "ann_1"
                "getProfileName" -> "Ann"
                else -> null
            }
        } as UserProfile
        repository = Replies(profile)
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The view model is put into the host's store with a factory that passes Replies, before
        // the fragment is added, so later lookups of IdentityViewModel in that store, as in
        // aLaterProfileEmissionKeepsTheTypedHandle, get this instance.
        ViewModelProvider(host, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = IdentityViewModel(repository) as T
        })[IdentityViewModel::class.java]
        // commitNow adds the fragment synchronously; the idle after it runs the work queued
        // meanwhile.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, IdentityFragment.newInstance()).commitNow()
        idle()
    }

    /**
     * Runs tasks due now on the main looper; tasks posted with a delay stay queued until the clock
     * is moved, as idleFor does.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun type(handle: String) {
        // setText fires the field's text watchers, and the idle lets any work they post run before
        // the checks.
        host.findViewById<android.widget.EditText>(R.id.handle_edit_text)!!.setText(handle)
        idle()
    }

    /**
     * Looked up on each access, so they reflect the current layout.
     */
    private val input get() = host.findViewById<TextInputLayout>(R.id.handle_input_layout)!!
    private val save get() = host.findViewById<Button>(R.id.save_button)!!

    @Test
    fun localRulesShowTheirErrors() {
        // Traced bounds: two characters show the too-short message formatted with 3 and leave save
        // disabled, twenty show no error, twenty-one show the too-long message formatted with 20,
        // and a hyphen shows the invalid-character message with save disabled.
        type("ab")
        assertEquals(host.getString(R.string.handle_error_dialog_message_short, 3), input.error.toString())
        assertFalse(save.isEnabled)
        type("a".repeat(20))
        assertEquals(null, input.error)
        type("a".repeat(21))
        assertEquals(host.getString(R.string.handle_error_dialog_message_long, 20), input.error.toString())
        type("ab-cd")
        assertEquals(host.getString(R.string.handle_error_invalid_character), input.error.toString())
        assertFalse(save.isEnabled)
    }

    @Test
    fun serverAnswersAvailableOrTaken() {
        // The first reply marks the handle available, which sets the helper text and enables save.
        repository.replies[CheckHandleAvailabilityRequest::class.java] =
            """{"data":{"ngpCheckHandleAvailability":{"__typename":"NGPHandleAvailable","handle":"new_name"}}}"""
        type("new_name")
        assertEquals(host.getString(R.string.handle_available_text), input.helperText.toString())
        assertTrue(save.isEnabled)

        // Replacing the JSON before the next typing makes the second check an NGPHandleError,
        // whose alert body text Taken is shown verbatim as the error.
        repository.replies[CheckHandleAvailabilityRequest::class.java] =
            """{"data":{"ngpCheckHandleAvailability":{"__typename":"NGPHandleError","reason":"HANDLE_UNAVAILABLE",
               "alert":{"code":"-602","body":{"localizedString":{"value":"Taken"}}}}}}"""
        type("taken_name")
        assertEquals("Taken", input.error.toString())
        assertFalse(save.isEnabled)
    }

    @Test
    fun clearingTheHandleDropsTheDelayedLoadingIndicator() {
        // With no reply set, the check for new_name stays unanswered; after clearing, moving the
        // clock two seconds runs any delayed task due by then, and the loading view must then be
        // GONE.
        type("new_name")
        type("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, host.findViewById<View>(R.id.loading_view)!!.visibility)
    }

    @Test
    fun aLaterProfileEmissionKeepsTheTypedHandle() {
        type("new_name")
        // Without a factory this returns the instance stored in setup, whose fetchProfilesList
        // emits the profile again.
        ViewModelProvider(host)[IdentityViewModel::class.java].fetchProfilesList()
        idle()
        assertEquals("new_name", host.findViewById<android.widget.EditText>(R.id.handle_edit_text)!!.text.toString())
        // One keystroke still asks the server once.
        repository.sent.clear()
        type("other_name")
        assertEquals(1, repository.sent.count { it is CheckHandleAvailabilityRequest })
    }

    @Test
    fun suggestButtonHandsOutTheServersSuggestionsInTurn() {
        repository.replies[SuggestHandlesRequest::class.java] =
            """{"data":{"ngpSuggestedHandles":{"__typename":"NGPSuggestedHandles","handles":["ann_7","ann_8"]}}}"""
        val suggest = host.findViewById<android.view.View>(R.id.suggest_handle_button)!!
        // The first click gets ann_7 from the reply; the replies are then cleared, so any further
        // SuggestHandlesRequest goes unanswered and ann_8 can only come from the list already
        // received.
        suggest.performClick()
        idle()
        assertEquals("ann_7", host.findViewById<android.widget.EditText>(R.id.handle_edit_text)!!.text.toString())
        repository.replies.clear()
        suggest.performClick()
        idle()
        assertEquals("ann_8", host.findViewById<android.widget.EditText>(R.id.handle_edit_text)!!.text.toString())
    }

    @Test
    fun savedHandleFinishesWithResultOk() {
        repository.replies[CheckHandleAvailabilityRequest::class.java] =
            """{"data":{"ngpCheckHandleAvailability":{"__typename":"NGPHandleAvailable","handle":"new_name"}}}"""
        repository.replies[SetHandleRequest::class.java] =
            """{"data":{"ngpSetHandle":{"__typename":"NGPHandle","fullHandle":"new_name#7"}}}"""
        // Typing gets the available reply and enables save; the click sends SetHandleRequest,
        // whose success reply must leave the host finishing with RESULT_OK.
        type("new_name")
        save.performClick()
        idle()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }
}
