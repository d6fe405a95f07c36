package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.netflix.nfgsdk.R

/**
 * Image view of the SDK's screens; showImage loads a remote image (an avatar) with Glide.
 */
open class NetflixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Something drawn over the view, following its size, state and layout direction.
     */
    interface Layer {
        fun draw(canvas: Canvas)
        fun drawableHotspotChanged(x: Float, y: Float)
        fun drawableStateChanged()
        fun jumpDrawablesToCurrentState()
        fun onMeasured(measuredWidth: Int, measuredHeight: Int)
        var layoutDirection: Int
        fun verifyDrawable(who: Drawable): Boolean
    }

    /**
     * Loads the image at url; the avatar placeholder shows until it arrives or when url is empty.
     */
    fun showImage(url: String?) {
        Glide.with(this).load(url).placeholder(R.drawable.ic_avatar_placeholder).into(this)
    }

    companion object {
        val SUPPORT_DRAWABLE_LAYOUT_DIRECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
