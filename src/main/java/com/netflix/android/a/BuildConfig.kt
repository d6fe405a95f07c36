/*
 * Holds an optional log tag, logging hooks that do nothing unless a subclass overrides them, an
 * iterable over a ViewGroup's children, and static helpers for network requests. The error helpers
 * turn a Volley error into a status code in three steps. wrapError first tries the error's own
 * type, then errorFromCause looks at the underlying cause, and last it uses the caller's fallback.
 * noConnectionError lazily creates one shared UserAgentHelper under the companion's lock, so
 * concurrent callers get the same instance. Other helpers URL-encode strings, check whether a
 * context's activity is gone, and add a routing header.
 */
package com.netflix.android.a

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.MutableNetflixStatus
import com.netflix.mediaclient.service.user.UserAgentHelper
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.StringUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException

open class BuildConfig {

    /**
     * Null when built with the no-argument constructor; logTag exposes it read-only.
     */
    private val tag: String?

    constructor() { tag = null }

    constructor(logTag: String) {
        tag = logTag
    }

    val logTag: String? get() = tag

    // Logging calls are no-ops.
    open fun logV(block: () -> String) {}

    open fun logVx(block: (Any) -> Unit) {}

    open fun logD(block: () -> String) {}

    open fun logDx(block: (Any) -> Unit) {}

    open fun logVDump(block: () -> String) {}

    open fun logI(block: () -> String) {}

    open fun logIx(block: (Any) -> Unit) {}

    open fun logW(block: () -> String) {}

    open fun logWx(block: (Any) -> Unit) {}

    open fun logE(block: () -> String) {}

    open fun logEx(block: (Any) -> Unit) {}

    /**
     * A live view over the group's children: hasNext reads childCount on every call, so children
     * added or removed during iteration change what is visited.
     */
    class ChildViews internal constructor(private val group: ViewGroup) : Iterable<View> {
        override fun iterator(): Iterator<View> = createIterator()

        fun createIterator() = ChildViewIterator(group)

        class ChildViewIterator internal constructor(private val group: ViewGroup) : MutableIterator<View> {
            var index: Int = 0

            // Post-increment returns the child at the current index and then advances, so callers
            // must check hasNext before each call.
            fun nextView() = group.getChildAt(index++);

            override fun hasNext() = index < group.childCount;

            override fun next(): View = nextView()

            // Removal is rejected so iteration can never change the group's children.
            override fun remove() {
                throw UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }

    companion object {
        /**
         * The shared instance handed out by noConnectionError, which guards it with its
         * synchronized lock.
         */
        private var cached: UserAgentHelper? = null

        /**
         * Form-encodes s; for example "a b&c" becomes "a+b%26c".
         */
        @JvmStatic
        fun encodeUtf8(s: String): String {
            try {
                return URLEncoder.encode(s, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                // Fall back to the platform default encoding
                return URLEncoder.encode(s)
            }
        }

        @JvmStatic
        fun wrapError(e: VolleyError, fallback: StatusCode?): MutableNetflixStatus {
            val type = e.message
            // The branches are checked in order and the first match wins; a ParsingException
            // derives its code from the message text. A plain VolleyError whose cause is a
            // SocketTimeoutException falls through to errorFromCause and yields
            // NET_SOCKET_TIMEOUT_EXCEPTION.
            var errorStatus: StatusCode? = when {
                e is ParsingException -> ParsingException.findStatusCode(type)
                e is ParseException -> StatusCode.RESPONSE_PARSE_ERROR
                e is ServerError -> StatusCode.SERVER_ERROR
                e is com.android.volley.NoConnectionError -> StatusCode.NO_CONNECTIVITY
                e is StatusCodeError -> e.statusCode
                else -> errorFromCause(e)
            }
            // Null can come from findStatusCode, from statusCode, or from an unrecognised cause;
            // the caller's fallback, itself nullable, is used instead.
            if (errorStatus == null) {
                errorStatus = fallback
            }
            val error = MutableNetflixStatus(errorStatus)
            val ex = e.cause
            if (ex != null) {
                val stringWriter = StringWriter()
                val out = PrintWriter(stringWriter)
                ex.printStackTrace(out)
            } else {
                e.message
            }
            return error
        }

        @JvmStatic
        fun errorFromCause(e: VolleyError): StatusCode? {
            val cause = e.cause
            if (cause != null) {
                when (cause) {
                    is UnknownHostException -> return StatusCode.NET_UNKNOWN_HOST_EXCEPTION
                    is ConnectException -> return StatusCode.NET_CONNECTION_EXCEPTION
                    is SocketTimeoutException -> return StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION
                }
            }
            return null
        }

        /**
         * The lock stops two threads from each creating a helper; once an instance exists, the
         * context passed on later calls is ignored.
         */
        @JvmStatic
        @Synchronized
        fun noConnectionError(context: Context?): UserAgentHelper {
            var instance = cached
            if (instance == null) {
                instance = UserAgentHelper(context)
                cached = instance
            }
            return instance
        }

        @JvmStatic
        fun isActivityGone(context: Context?): Boolean {
            if (context == null) {
                return true
            }
            // Unwrap context wrappers until an activity is found
            var current: Context? = context
            var activity: Activity? = null
            while (current != null) {
                if (current is Activity) {
                    activity = current
                    break
                }
                if (current is ContextWrapper) {
                    val base = current.baseContext
                    // Stops when a wrapper returns itself as its base, which would otherwise loop
                    // forever; a null base also ends the loop.
                    if (base !== current) {
                        current = base
                        continue
                    }
                }
                break
            }
            return (activity == null || activity.isFinishing ||
                    activity.isDestroyed)
        }

        @JvmStatic
        fun addRoutingHeader(context: Context?, headers: MutableMap<String, String>) {
            val path = "/nq/androidui/samurai/v1/config"
            // Writes a JSON routing header holding the config path and control tag, replacing any
            // earlier value stored under that key.
            headers["X-Netflix.Request.Routing"] = if (StringUtils.isBlank(path)) {
                "{\"path\":\"${"/nq/androidui/samurai/~7.101.0/api".replace("/api", "/config")}\"" +
                        ", \"control_tag\":\"android_nqconfig\"}"
            } else {
                "{\"path\": \"/nq/androidui/samurai/v1/config\", \"control_tag\": \"android_nqconfig\"}"
            }
        }
    }
}
