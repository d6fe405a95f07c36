/*
 * Turns a text view into a centred, clickable, focusable button with equal padding and a
 * NetflixButtonDrawable built from resource colours and dimensions.
 */
package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.netflix.nfgsdk.R

/**
 * A text that acts as a button, drawn as a rounded accent-coloured shape with a ripple.
 */
open class NetflixTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : NetflixTextView(context, attrs, defStyleAttr) {
    /**
     * These run after the superclass has applied XML attributes, so they override any
     * clickability, gravity, padding or background given there.
     */
    init {
        isClickable = true
        isFocusable = true
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.button_padding)
        setPadding(padding, padding, padding, padding)
        // Only fill, ripple and radius are passed; the stroke keeps width 0 and the ripple stays
        // bounded.
        background = NetflixButtonDrawable(NetflixButtonAttributes(
            buttonColor = ContextCompat.getColor(context, R.color.sdk_accent),
            rippleColor = ContextCompat.getColor(context, R.color.grey50),
            cornerRadius = resources.getDimension(R.dimen.button_corner_radius)))
    }
}
