// Stand-in for the maker's UI library class of this name (not served): shows Compose content in a
// ComposeView laid over the activity's content view, one at a time, until it is dismissed.
package com.netflix.android.widgetry.utils.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner

class ComposeViewOverlayManager(private val activity: ComponentActivity) {
    private var overlay: ComposeView? = null

    /** Replaces any overlay shown before; content gets the call that removes it. */
    fun show(content: @Composable (dismiss: () -> Unit) -> Unit) {
        dismiss()
        val view = ComposeView(activity)
        // The activity's owners, which a host that never called setContentView has not set on its views.
        ViewTreeLifecycleOwner.set(view, activity)
        ViewTreeSavedStateRegistryOwner.set(view, activity)
        view.setContent { content(::dismiss) }
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        overlay = view
    }

    fun dismiss() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }
}
