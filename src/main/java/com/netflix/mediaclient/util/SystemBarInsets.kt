package com.netflix.mediaclient.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a view clear of the system bars.
 */
object SystemBarInsets {
    /**
     * Each time insets arrive, the view's spacing as [initial] gave it at the call gets the system bar insets added
     * on the sides asked for: padding top, bottom, left, right, then margin top and bottom. With
     * [consume] the insets stop at this view.
     */
    @JvmStatic
    fun apply(view: View, padTop: Boolean, padBottom: Boolean, padLeft: Boolean, padRight: Boolean,
                  marginTop: Boolean, marginBottom: Boolean, consume: Boolean, initial: () -> InitialSpacing) {
        // Read once, so insets arriving again are not added twice.
        val base = initial().values
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                base[2] + if (padLeft) bars.left else 0,
                base[0] + if (padTop) bars.top else 0,
                base[3] + if (padRight) bars.right else 0,
                base[1] + if (padBottom) bars.bottom else 0
            )
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = base[4] + if (marginTop) bars.top else 0
                params.bottomMargin = base[5] + if (marginBottom) bars.bottom else 0
                v.layoutParams = params
            }
            if (consume) WindowInsetsCompat.CONSUMED else insets
        }
    }
}
