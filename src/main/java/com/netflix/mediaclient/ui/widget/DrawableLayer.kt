/*
 * Draws one Drawable inside a host view as a NetflixImageView.Layer and forwards the host's
 * callbacks for state, hotspot, state jumps, layout direction and drawable verification to
 * whichever drawable is currently set. Assigning a drawable detaches the old one, applies the
 * current tint, tint mode, callback, layout direction and drawable state to the new one, and
 * requests a relayout. Placement is computed lazily: a new drawable or an onMeasured call marks
 * the bounds dirty, and the next draw recomputes them with Gravity against a container rectangle.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.netflix.android.a.BuildConfig

/**
 * Draws a wrapped *Drawable* as a layer of a view
 */
class DrawableLayer(private val view: View, private val insidePadding: Boolean = true) : NetflixImageView.Layer {

    companion object : BuildConfig("DrawableLayer")

    /**
     * These are reused scratch rectangles, so draw allocates nothing; they are only meaningful
     * while boundsDirty is false.
     */
    private val containerRect = Rect()
    private val drawableBounds = Rect()
    private var boundsDirty = true

    var drawable: Drawable? = null
        set (value) {
            if (field != value) {
                // Detach current drawable
                field?.let { old ->
                    old.callback = null
                    // Cancels any animation frames the old drawable scheduled through the view, so
                    // they cannot fire after it is replaced.
                    view.unscheduleDrawable(old)
                }

                field = value

                // Initialize tint
                field?.setTintList(tintList)
                field?.setTintMode(tintMode)

                // Initialize drawable's callback and layout direction
                field?.callback = view
                if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
                    field?.setLayoutDirection(view.layoutDirection)
                }

                // Initialize drawable's state and trigger a view relayout
                drawableStateChanged()
                boundsDirty = true
                view.requestLayout()
            }
        }

    var tintList: ColorStateList? = null
        set (value) {
            if (field != value) {
                field = value
                drawable?.setTintList(value)
            }
        }

    var tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
        set (value) {
            if (field != value) {
                field = value
                drawable?.setTintMode(value)
            }
        }

    var gravity = Gravity.FILL
        set (value) {
            if (field != value) {
                var grav = value
                // apply gravity
                if (grav and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == 0) {
                    // Example: CENTER_VERTICAL alone becomes CENTER_VERTICAL or START; FILL
                    // already sets both axes and is kept as is.
                    grav = grav or Gravity.START
                }
                if (grav and Gravity.VERTICAL_GRAVITY_MASK == 0) {
                    grav = grav or Gravity.TOP
                }
                field = grav

                if (drawable != null) {
                    view.requestLayout()
                }
            }
        }

    ////////////////////////////////////////////////////////////////////////////////
    // <editor-fold desc="Layer">

    init {
        boundsDirty = true
        (this as NetflixImageView.Layer).layoutDirection = view.layoutDirection
    }

    override fun draw(canvas: Canvas) {
        drawable?.run {
            if (boundsDirty) {
                boundsDirty = false
                // When insidePadding is true the container is the whole view; otherwise it is the
                // view inset by its four paddings.
                if (insidePadding) {
                    containerRect.set(0, 0, view.width, view.height)
                } else {
                    containerRect.set(view.paddingLeft, view.paddingTop,
                            view.width - view.paddingRight, view.height - view.paddingBottom)
                }
                // Gravity.apply positions a box of the drawable's intrinsic size inside
                // containerRect, stretching it on the axes where the gravity fills, and resolves
                // START and END against the view's direction.
                Gravity.apply(gravity, intrinsicWidth, intrinsicHeight, containerRect, drawableBounds, view.layoutDirection)
                bounds = drawableBounds
            }
            draw(canvas)
        }
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        drawable?.setHotspot(x, y)
    }

    override fun drawableStateChanged() {
        drawable?.run {
            if (isStateful) {
                setState(view.drawableState)
            }
        }
    }

    override fun jumpDrawablesToCurrentState() {
        drawable?.jumpToCurrentState()
    }

    override fun onMeasured(measuredWidth: Int, measuredHeight: Int) {
        boundsDirty = true
    }

    override var layoutDirection: Int
        get() {
            // The return inside let exits the getter with the drawable's direction; the view's
            // direction is used when drawables lack layout direction support or none is set.
            run {
                if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
                    drawable?.let { return it.layoutDirection }
                }
            }
            return view.layoutDirection
        }
        set(value) {
            if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
                drawable?.setLayoutDirection(value)
            }
        }


    /**
     * Answers true only for the exact instance currently held, so callbacks from a replaced
     * drawable are not matched.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return who === drawable
    }

    // </editor-fold>
    ////////////////////////////////////////////////////////////////////////////////
}
