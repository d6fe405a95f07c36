package com.netflix.mediaclient.ui.widget

import android.annotation.TargetApi
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import com.netflix.android.a.BuildConfig

/**
 * Represent drawable abstraction supported by {@see NetflixButton}.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class NetflixButtonDrawable(attributes: NetflixButtonAttributes) :
    RippleDrawable(createRippleColor(attributes), createContentDrawable(attributes), createMaskDrawable (attributes)) {
    companion object : BuildConfig("NetflixButtonDrawable") {
        private fun createMaskDrawable(attrs: NetflixButtonAttributes): Drawable?{
            // "no mask" = infinite ripple, unbounded = if true, the maximum radius will be available to animate the ripple
            if (attrs.borderlessRipple) {
                return null
            }

            // The mask shares the content's corner radius, so the ripple stays clipped to the
            // rounded button outline.
            val drawable = ShapeDrawable()
            val  radius = attrs.cornerRadius
            // RoundRectShape takes an x and y radius per corner, so eight equal values round all
            // four corners alike; null inset and inner radii make it solid.
            val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            drawable.shape = RoundRectShape(radii, null, null)

            return drawable
        }

        private fun createContentDrawable(attrs: NetflixButtonAttributes): Drawable?{
            // "null content drawable" indicate an infinite ripple, unbounded = if true, the maximum radius will be available to animate the ripple
            if (attrs.borderlessRipple) {
                return null
            }

            val drawable = GradientDrawable()
            // Only a positive width draws a border; zero leaves the button unstroked.
            if (attrs.strokeWidth > 0) {
                drawable.setStroke(attrs.strokeWidth, attrs.strokeColor)
            }
            drawable.setColor(attrs.buttonColor)
            drawable.cornerRadius = attrs.cornerRadius

            return drawable
        }

        private fun createRippleColor(attrs: NetflixButtonAttributes): ColorStateList {
            // The same ripple color applies in every state.
            return ColorStateList.valueOf(attrs.rippleColor)
        }
    }
}
