package com.netflix.nfgsdk.internal.playeridentity

import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * The alert that the server sends with a failed handle request: title, body and close button in
 * the user's language, and the error code as a string. Any part may be missing.
 */
class AlertFields(
    private val title: AlertText?,
    private val body: AlertText?,
    private val code: String?,
    private val closeButton: AlertButton?,
) {
    fun title(): AlertText? = title
    fun body(): AlertText? = body
    fun code(): String? = code
    fun closeButton(): AlertButton? = closeButton

    class LocalizedString(private val value: String?) {
        fun value(): String? = value
    }

    class AlertText(private val localizedString: LocalizedString?) {
        fun localizedString(): LocalizedString? = localizedString
    }

    class ButtonLabel(private val localizedString: LocalizedString?) {
        fun localizedString(): LocalizedString? = localizedString
    }

    class AlertButton(private val label: ButtonLabel?) {
        fun label(): ButtonLabel? = label
    }

    companion object {
        /** The selection that every handle request asks for in its failure branch. */
        const val QUERY = "reason alert { code title { localizedString { value } } body { localizedString { value } }" +
            " closeButton { label { localizedString { value } } } }"

        private fun text(json: JSONObject?): LocalizedString? =
            json?.optJSONObject("localizedString")?.let { LocalizedString(it.optString("value", null)) }

        fun from(json: JSONObject?): AlertFields? = json?.let {
            AlertFields(
                text(it.optJSONObject("title"))?.let { s -> AlertText(s) },
                text(it.optJSONObject("body"))?.let { s -> AlertText(s) },
                it.optString("code", null),
                it.optJSONObject("closeButton")?.let { b -> AlertButton(text(b.optJSONObject("label"))?.let { s -> ButtonLabel(s) }) },
            )
        }

        /**
         * The object under data.<field> of a GraphQL reply. A reply without it, or one that is no
         * JSON, fails as a VolleyError.
         */
        fun replyData(json: String?, field: String): JSONObject {
            try {
                return JSONObject(json ?: "").optJSONObject("data")?.optJSONObject(field)
                    ?: throw VolleyError("Empty response")
            } catch (e: Exception) {
                throw if (e is VolleyError) e else VolleyError(e)
            }
        }
    }
}
