package com.netflix.mediaclient.ui.widget

import androidx.annotation.ColorInt

/**
 * What NetflixButtonDrawable draws: fill, border, corner radius and ripple.
 */
data class NetflixButtonAttributes(
    @ColorInt val buttonColor: Int,
    @ColorInt val rippleColor: Int,
    val cornerRadius: Float,
    val strokeWidth: Int = 0,
    @ColorInt val strokeColor: Int = 0,
    val borderlessRipple: Boolean = false
)
