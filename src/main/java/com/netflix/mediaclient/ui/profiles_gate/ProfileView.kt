/*
 * A constraint layout for one profile item: it inflates its binding and exposes the avatar image,
 * name text and PIN-lock icon as fields, which callers fill in after construction.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.d.ProfileViewBinding

internal class ProfileView : ConstraintLayout {

    lateinit var avatar: NetflixImageView
    lateinit var profileName: NetflixTextView
    lateinit var pinLock: NetflixImageView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        // The binding is inflated without a parent, so its root is attached by addView, and all
        // three lateinit fields are set before the constructor returns.
        ProfileViewBinding.inflate(LayoutInflater.from(context)).apply {
           this@ProfileView.avatar = avatar
           this@ProfileView.profileName = profileName
           pinLock = avatarPinLock
           addView(this.root)
        }
    }
}
