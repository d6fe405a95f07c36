/*
 * Rebuilds a row of ProfileView tiles from a profile list on each setProfiles call; the listener
 * is read only when a tile is tapped, so it may be set before or after the tiles.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.ProfileView

/**
 * A row of profile tiles; tapping a profile other than the current one reports it to the listener.
 */
class ProfileSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnProfileSelectedListener {
        fun onProfileSelected(profileInfo: UserProfile, avatarView: View)
    }

    private var listener: OnProfileSelectedListener? = null

    fun setProfileSelectedListener(listener: OnProfileSelectedListener?) {
        this.listener = listener
    }

    fun setProfiles(profiles: List<UserProfile>, currentProfile: UserProfile) {
        // Old tiles go first, so a repeated call replaces the row instead of appending to it.
        removeAllViews()
        profiles.forEach { profile ->
            val item = ProfileView(context)
            item.avatar.showImage(profile.avatarUrl)
            item.profileName.text = profile.profileName
            // INVISIBLE rather than GONE keeps every tile the same size whether or not its lock
            // shows.
            item.pinLock.visibility = if (profile.isProfilePinLocked) View.VISIBLE else View.INVISIBLE
            // Profiles match by guid; the current one gets no click listener, so tapping it does
            // nothing.
            item.isSelected = profile.profileGuid == currentProfile.profileGuid
            if (!item.isSelected) {
                item.setOnClickListener { listener?.onProfileSelected(profile, item.avatar) }
            }
            addView(item)
        }
    }
}
