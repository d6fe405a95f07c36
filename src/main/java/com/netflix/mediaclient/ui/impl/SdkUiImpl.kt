/*
 * Implements SdkUiApi. It keeps a single popup menu per instance and starts the error, sign-in and
 * profile-gate screens through the game's application context. createMenuView dismisses the menu
 * when no user is logged in. Otherwise it builds the popup only if none exists, places it from the
 * location code, and posts the expand. A flag shared by all instances lets the welcome text
 * animate only on the first menu shown, until reset sets it back.
 */
package com.netflix.mediaclient.ui.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.netflix.mediaclient.android.app.NetflixStatusCodes
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.util.StatusExtras
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext

class SdkUiImpl(val gameAppContext: GameAppContext) : SdkUiApi {
  companion object {
    /**
     * Held in the companion, so it is shared by every instance. showMenu clears it, and reset sets
     * it back.
     */
    var shouldAnimateWelcomeText = true

    fun reset() {
      shouldAnimateWelcomeText = true
    }
  }

  /**
   * Non-null while a menu is shown; createMenuView checks it to avoid opening a second popup.
   */
  private var popupWindow: PopupWindow? = null

  private fun openSettings(v: View) {
    v.context.startActivity(Intent(v.context, NetflixMenuSettingsActivity::class.java))
  }

  private fun showMenu(menuView: GamesMenuView) {
    menuView.expand(shouldAnimateWelcomeText)
    shouldAnimateWelcomeText = false
  }

  override fun createMenuView(
    userAgent: UserAgent?,
    activity: Activity,
    location: Int,
  ) {
    // A null agent counts as logged out, so any open menu is dismissed.
    if (userAgent?.isUserLoggedIn != true) {
      hideNetflixMenu()
      return
    }

    // While a popup exists, later calls change nothing, even with a different location.
    if (popupWindow == null) {
      val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup

      val menuView = GamesMenuView(activity)
      menuView.userAgent = userAgent
      val xOffset = activity.resources.getDimensionPixelSize(R.dimen.menu_margin)
      var yOffset = activity.resources.getDimensionPixelSize(R.dimen.menu_margin)
      // Location codes: for example, 3 gives bottom-left inset by menu_margin on both axes. Code 5
      // centers the menu vertically on the right with no vertical offset. Unknown codes fall back
      // to top-right, the same as 2.
      val gravity = when (location) {
        1 -> Gravity.TOP or Gravity.LEFT
        2 -> Gravity.TOP or Gravity.RIGHT
        3 -> Gravity.BOTTOM or Gravity.LEFT
        4 -> Gravity.BOTTOM or Gravity.RIGHT
        5 -> {
          yOffset = 0
          Gravity.CENTER_VERTICAL or Gravity.RIGHT
        }
        else -> Gravity.TOP or Gravity.RIGHT
      }

      // Non-focusable, so the popup does not take input focus from the game activity.
      popupWindow = PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
      popupWindow?.showAtLocation(rootView, gravity, xOffset, yOffset)

      menuView.setOnClickListener { openSettings(it) }
      // Runs the expand later on the UI thread's queue, after showAtLocation has returned.
      menuView.post { showMenu(menuView) }
    }
  }

  override fun hideNetflixMenu() {
    // Dismisses any open menu; clearing the field lets the next createMenuView build a new popup.
    popupWindow?.dismiss()
    popupWindow = null
  }

  override fun launchErrorActivityForStatus(status: Status) {
    // The status is written into a Bundle through StatusExtras and handed to the error screen,
    // which is started from the application context, not from an activity.
    val args = Bundle()
    StatusExtras.writeTo(status, args)
    SdkErrorActivity.startSdkErrorActivity(gameAppContext.context, args)
  }

  override fun onAppUpdateRequired() {
    // Uses a fixed status code instead of one supplied by the caller.
    launchErrorActivityForStatus(NetflixStatusCodes.NGP_ACCESS_APP_UPDATE_REQUIRED)
  }

  override fun onGameLimitExceeded(limitError: Status) {
    launchErrorActivityForStatus(limitError)
  }

  override fun onNpgCheckAccessUnknownAction(status: Status) {
    launchErrorActivityForStatus(status)
  }

  override fun onOfflineTokenExpired(status: Status) {
    launchErrorActivityForStatus(status)
  }

  override fun onSdkInitFailed(status: Status) {
    launchErrorActivityForStatus(status)
  }

  override fun showLoginPasswordUi() {
    SdkAuthActivity.startSdkAuthActivity(gameAppContext.context)
  }

  override fun showProfileGate(reason: ProfileGateReason) {
    ProfilesGateActivity.startProfilesGatesActivity(gameAppContext.context, reason)
  }
}
