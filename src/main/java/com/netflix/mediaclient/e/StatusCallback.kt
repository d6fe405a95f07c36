/*
 * Provides a callback base whose onStatus overloads, one per kind of result, all do nothing until
 * a subclass overrides the ones it needs. It also has a TextView extension that shows link spans
 * without underlines.
 */
package com.netflix.mediaclient.e

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.d.DrmFactory
import com.netflix.msl.io.MslUserCredentials

open class StatusCallback {

    open fun onStatus(status: Status?) {}

    open fun onStatus(config: DrmFactory?, status: Status?) { }

    open fun onStatus(s: String?, status: Status?) {}

    open fun onStatus(cache: MslUserCredentials?, status: Status?) {
    }

    open fun onStatus(dispatcher: com.netflix.mediaclient.service.user.b.AccountData?, status: Status?) { }

    companion object {

        @JvmStatic
        fun TextView.setLinkText(link: Spannable) {
            // Each URLSpan is replaced by an anonymous subclass with the same url and range; the
            // new span's flags are 0 rather than the old span's flags.
            link.getSpans(0, link.length, URLSpan::class.java).forEach {
                val startSpan: Int = link.getSpanStart(it)
                val endSpan: Int = link.getSpanEnd(it)
                link.removeSpan(it)
                link.setSpan(object : URLSpan(it.url) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the inherited link colour and drops only the underline.
                        ds.isUnderlineText = false
                    }
                }, startSpan, endSpan, 0)
            }
            // Assigning the spannable after the swap makes the TextView show the restyled spans.
            this.text = link
        }
    }
}
