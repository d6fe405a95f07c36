/*
 * Rewrites one dimension of a view's measure spec so that the content box keeps a given
 * width-to-height ratio. The caller fills a Spec with its incoming width and height specs, calls
 * updateMeasureSpec, and then measures with the updated values. If the height is 0 or
 * wrap_content, the height is derived from the width. Otherwise, if the width is 0 or
 * wrap_content, the width is derived from the height. In every other case the spec is left
 * unchanged.
 */
package com.netflix.mediaclient.ui.widget

import android.view.View
import android.view.ViewGroup

/*
 * Utility to measure a view with a given aspect ratio
 */
object AspectRatioMeasure {
    class Spec {
        var width: Int = 0
        var height: Int = 0
    }

    /** Update measure spec to assist view to measure with specified aspect ratio  */
    fun updateMeasureSpec(spec: Spec, aspectRatio: Float?, layoutParams: ViewGroup.LayoutParams?,
                          widthPadding: Int, heightPadding: Int) {
        // A null ratio, a ratio of zero or less, or missing layout params leaves both specs
        // untouched.
        if (aspectRatio != null && !(aspectRatio <= 0f) && layoutParams != null) {
            when (layoutParams.height) {
                0, ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    val availWidth = View.MeasureSpec.getSize(spec.width) - widthPadding
                    // Example: width size 300, widthPadding 20, ratio 1.75 and heightPadding 10
                    // give 280 / 1.75 + 10 = 170; resolveSize then caps this, so an AT_MOST 150
                    // height spec yields 150.
                    val desiredHeight = (availWidth / aspectRatio + heightPadding).toInt()
                    spec.height = View.MeasureSpec.makeMeasureSpec(
                            View.resolveSize(desiredHeight, spec.height),
                            View.MeasureSpec.EXACTLY)
                    // The early return makes the width-driven branch take precedence when both
                    // dimensions are 0 or wrap_content.
                    return
                }
            }
            when (layoutParams.width) {
                0, ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    val availHeight = View.MeasureSpec.getSize(spec.height) - heightPadding
                    val desiredWidth = (availHeight * aspectRatio + widthPadding).toInt()
                    spec.width = View.MeasureSpec.makeMeasureSpec(
                            View.resolveSize(desiredWidth, spec.width),
                            View.MeasureSpec.EXACTLY)
                    return
                }
            }
        }
    }
}
