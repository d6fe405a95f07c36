/*
 * Vertical disclaimer that first shows a short not-a-bot line followed by a learn-more link, and
 * reveals the full reCAPTCHA disclosure with clickable links when that line is tapped. The init
 * block reads gravity, the learn-more colour and an optional override of the short text from XML
 * attributes, then sets the combined text and the click listener. showRecaptchaText performs the
 * expansion: it replaces the combined text with the bare short text and notifies onExpandListener.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.netflix.mediaclient.e.StatusCallback
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.RecaptchaDisclaimerBinding

class RecaptchaDisclaimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    private var binding: RecaptchaDisclaimerBinding = RecaptchaDisclaimerBinding.inflate(LayoutInflater.from(context), this)
    private val recaptchaNotbot: NetflixTextView = binding.recaptchaNotBot
    private val recaptchaInfo: NetflixTextView = binding.recaptchaInfo
    /**
     * Optional hook invoked when the disclaimer expands; it must be set before the user taps to be
     * called.
     */
    var onExpandListener: (() -> Unit)? = null
    private var notBotText = resources.getString(R.string.tou_recaptcha_notbot_v2)
    @ColorInt
    private var learnMoreTextColor = resources.getColor(R.color.grey50)

    companion object {
        /**
         * Reveals the full disclosure text and drops the click listener so it only expands once.
         */
        private fun showRecaptchaText(self: RecaptchaDisclaimer, recaptchaText: String, @Suppress("detekt:UnusedPrivateMember") view: View) {
            self.recaptchaInfo.visibility = View.VISIBLE
            // Writes back only the short text captured in init, which drops the learn-more suffix
            // after expansion.
            self.recaptchaNotbot.text = recaptchaText
            self.onExpandListener?.invoke()
            self.recaptchaNotbot.setOnClickListener(null)
        }
    }

    init {
        orientation = LinearLayout.VERTICAL

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.RecaptchaDisclaimer)
        val gravity = styledAttrs.getInt(R.styleable.RecaptchaDisclaimer_android_gravity, Gravity.CENTER)
        recaptchaInfo.gravity = gravity
        recaptchaNotbot.gravity = gravity
        learnMoreTextColor = styledAttrs.getColor(R.styleable.RecaptchaDisclaimer_learn_more_text_color, learnMoreTextColor)
        // A value given in XML replaces the string-resource default; if the attribute is missing,
        // the default is kept.
        notBotText = styledAttrs.getString(R.styleable.RecaptchaDisclaimer_not_bot_text) ?: notBotText
        styledAttrs.recycle()

        // In the layout editor, the text, the click listener and the disclosure links are not set
        // up.
        if (!isInEditMode) {
            val notBotTextString = notBotText
            val learnMoreText = getContext().getString(R.string.tou_recaptcha_learnmore)
            recaptchaNotbot.text = StringUtils.fromHtml("$notBotTextString $learnMoreText")

            recaptchaNotbot.setOnClickListener {
                showRecaptchaText(this, notBotTextString, it)
            }

            with(StatusCallback) { recaptchaInfo.setLinkText(StringUtils.fromHtml(context.getString(R.string.tou_recaptcha_disclosure_v2)) as Spannable) }
            // LinkMovementMethod makes the link spans in the disclosure text respond to taps.
            recaptchaInfo.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
