package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity

/**
 * Hosts MenuFragment, the games menu settings, and passes network changes on to it.
 */
class NetflixMenuSettingsActivity : SdkBaseActivity() {

    override fun getNetflixActivityName() =
        NetflixActivityStateManager.NetflixActivityName.NetflixMenuSettingsActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MenuFragment.newInstance(), MenuFragment.TAG)
                .commit()
        }
    }

    override fun onNetworkChange() {
        // MenuFragment.onNetworkChange needs the fragment's view.
        (supportFragmentManager.findFragmentByTag(MenuFragment.TAG) as? MenuFragment)
            ?.takeIf { it.view != null }
            ?.onNetworkChange()
    }

    companion object {
        fun startMenuSettingsActivity(context: Context) {
            Intent(context, NetflixMenuSettingsActivity::class.java).apply {
                // The caller's context may not be an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }
}
