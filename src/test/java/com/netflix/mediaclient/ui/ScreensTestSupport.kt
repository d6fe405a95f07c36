/*
 * Provides the helpers the screen tests share: interface fakes built on java.lang.reflect.Proxy
 * that record calls and answer with per-test replies or return-type defaults, a platform put into
 * NetflixPlatformProvider.INSTANCE whose service registry hands out the test's agents, and
 * Robolectric shortcuts for started activities, dialogs, the main looper and http links. The
 * platform sits in a field of a singleton, so installPlatform belongs before a screen starts and
 * removePlatform after the test, or the next test sees the old agents.
 */
package com.netflix.mediaclient.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/**
 * Read anew on every access, so it follows the application Robolectric sets up for the current
 * test.
 */
val app: android.app.Application get() = RuntimeEnvironment.getApplication()

/** Calls made on a fake, by method name, with their arguments. */
class Calls : ArrayList<Pair<String, Array<Any?>>>() {
    // Arguments of the most recent call with that name; throws NoSuchElementException when no such
    // call was recorded.
    fun args(name: String) = last { it.first == name }.second
}

/**
 * Proxy for one interface: addReadyListener calls the listener back at once with the proxy as the
 * agent, getName and toString give the simple type name, hashCode and equals go by identity, and
 * any other method asks answer first. A null from answer falls back to a default by return type,
 * so answer needs to handle only the methods whose value matters.
 */
@Suppress("UNCHECKED_CAST")
fun <T> fake(type: Class<T>, calls: Calls = Calls(), answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val a = args ?: emptyArray()
        // hashCode is left out of the record, so putting the fake in a hash-based collection adds
        // no entry to calls.
        if (method.name != "hashCode") calls.add(method.name to a)
        when (method.name) {
            "addReadyListener" -> (a[0] as AgentReadyListener<Agent>).onReady(proxy as Agent)
            "getName", "toString" -> type.simpleName
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === a[0]
            else -> answer(method.name, a) ?: when (method.returnType) {
                // A proxy must not return null for a primitive, so booleans default to false,
                // except isReady and isInitialized, which answer true and make a fake agent report
                // itself ready.
                java.lang.Boolean.TYPE -> method.name == "isReady" || method.name == "isInitialized"
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        }
    } as T

/**
 * A UserProfile whose guid, name, pin lock and kids flag come from the arguments; other methods
 * get fake's defaults.
 */
fun profile(guid: String, name: String, locked: Boolean = false, kids: Boolean = false): UserProfile =
    fake(UserProfile::class.java) { m, _ ->
        when (m) {
            "getProfileGuid" -> guid
            "getProfileName" -> name
            "isProfilePinLocked" -> locked
            "isKidsProfile" -> kids
            else -> null
        }
    }

/**
 * The platform holds the agents a test makes: each agent is ready at once and answers from the test.
 */
fun installPlatform(vararg agents: Agent) {
    val field = NetflixPlatformProvider::class.java.getDeclaredField("platform")
    field.isAccessible = true
    // The platform is allocated bare, so its serviceRegistry is null until the next lines give it
    // a proxy of the field's declared type, which must be an interface for Proxy to implement it.
    val platform = allocate(field.type)
    val registry = field.type.getDeclaredField("serviceRegistry")
    registry.isAccessible = true
    registry.set(platform, fake(registry.type) { m, a ->
        val agent = agents.firstOrNull { (a[0] as? Class<*>)?.isInstance(it) == true }
        when (m) {
            "getAgent" -> agent
            "addAgentReadyListener" -> agent!!.addReadyListener(a[1] as AgentReadyListener<*>)
            else -> null
        }
    })
    // Set on the provider's singleton, so it stays in place for later tests until removePlatform
    // clears it.
    field.set(NetflixPlatformProvider.INSTANCE, platform)
}

/**
 * An instance made without running its constructor: the platform's and GameAppContext's
 * constructors reach the hidden lookups, and the screens use none of what those would set up.
 */
fun allocate(type: Class<*>): Any {
    // Unsafe.allocateInstance is reached by reflection; every field of the result keeps its
    // default value (null, 0 or false) until set by hand.
    val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
    unsafeField.isAccessible = true
    val unsafe = unsafeField.get(null)
    return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
}

/**
 * Puts null back into the provider's platform field, undoing installPlatform.
 */
fun removePlatform() {
    val field = NetflixPlatformProvider::class.java.getDeclaredField("platform")
    field.isAccessible = true
    field.set(NetflixPlatformProvider.INSTANCE, null)
}

/** The activity that the last startActivity call asked for, created and shown. */
fun <T : Activity> startedActivity(type: Class<T>): ActivityController<T> {
    // Pops the next intent the application was asked to start; the check fails, naming the
    // component actually started, when it is another class.
    val intent = shadowOf(app).nextStartedActivity
    check(intent.component?.className == type.name) { "started ${intent.component}" }
    // The activity is built from that same intent, so its extras reach it, and setup() takes it
    // through create, start, resume and visible.
    return Robolectric.buildActivity(type, intent).setup()
}

/**
 * Runs the tasks queued on the main looper that are due now, without moving its clock.
 */
fun idle() = ShadowLooper.idleMainLooper()

/**
 * Returns the newest dialog shown; the non-null return type makes Kotlin throw when none was
 * shown, so a test that expects no dialog asks ShadowDialog directly.
 */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/**
 * Text of the dialog's TextView with that id; requireViewById throws if the dialog has no such
 * view.
 */
fun Dialog.text(id: Int): String = requireViewById<TextView>(id).text.toString()

/** Lets http links resolve, as an installed browser would. */
fun installBrowser() {
    val browser = android.content.ComponentName("browser", "browser.Main")
    // Registers an activity with a VIEW filter in the DEFAULT category for the http scheme, so
    // resolving an http link finds it; other schemes such as https still match nothing.
    shadowOf(app.packageManager).apply {
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
            addCategory(android.content.Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
    }
}

/**
 * Data URI of the next activity the given activity asked to start, or null if it started none.
 */
fun openedLink(from: Activity): String? = shadowOf(from).nextStartedActivity?.dataString
