/*
 * Shows a floating menu with the current profile's avatar and, optionally, a localized welcome
 * header that disappears after a delay. The view starts hidden and scaled to zero. Each expand
 * call grows it to full size. Setting userAgent records the profile guid and loads the avatar and
 * texts. When the window becomes visible again, the view removes itself if the user is logged out.
 * If the profile guid has changed, it reloads the profile and expands again with the welcome
 * message.
 */
package com.netflix.mediaclient.ui.game

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.netflix.android.a.ComponentProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.GamesMenuLayoutBinding
import java.util.Locale

class GamesMenuView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  companion object {
    const val TAG = "GamesMenuView"
    /**
     * Scale the view is reset to on each expand, before it animates up to 1.
     */
    private const val initialScale = 0f
    /**
     * Delay before the welcome texts are set to GONE; they are hidden at once, without an
     * animation.
     */
    const val ANIMATE_COLLAPSE_TIME_MS = 3000L
  }

  lateinit var avatar: ImageView
  lateinit var subHeaderText: TextView
  private lateinit var headerText: TextView

  /**
   * Guid of the profile last shown; onWindowVisibilityChanged compares it with the agent's current
   * guid to detect a profile switch.
   */
  private var lastProfileGuid: String? = null

  /**
   * Copies the view's current configuration and swaps in the given locale. The strings then follow
   * the SDK's locale source instead of the app's configuration.
   */
  private fun localizedResources(context: Context, locale: Locale?): Resources {
    val config = Configuration(resources.configuration)
    config.setLocale(locale)
    return context.createConfigurationContext(config).resources
  }

  private fun hideWelcomeMessage() {
    subHeaderText.visibility = GONE
    headerText.visibility = GONE
  }

  private fun showProfile(profile: UserProfile) {
    context?.let {
      Glide
        .with(it)
        .load(profile.avatarUrl)
        .into(avatar)

      val localizedResources = localizedResources(it, ComponentProvider.get(it).localeSource.locale)
      headerText.text = localizedResources.getString(R.string.welcome_to_netflix_games)
      subHeaderText.text =
        localizedResources.getString(R.string.signed_in_as_profile_name, profile.profileName)
    }
  }

  /**
   * For example, expand(true) shows the header and sub-header, and ANIMATE_COLLAPSE_TIME_MS (3000
   * ms) later hides them, while the avatar stays visible.
   */
  fun expand(showWelcomeMessage: Boolean = false) {
    scaleX = initialScale
    scaleY = initialScale
    visibility = VISIBLE

    avatar.visibility = VISIBLE
    if (showWelcomeMessage) {
      subHeaderText.visibility = VISIBLE
      headerText.visibility = VISIBLE
      postDelayed({ hideWelcomeMessage() }, ANIMATE_COLLAPSE_TIME_MS)
    } else {
      subHeaderText.visibility = GONE
      headerText.visibility = GONE
    }

    animate().scaleX(1f).scaleY(1f).start()
  }

  var userAgent: UserAgent? = null
    set(value) {
      // The guid is recorded only for a logged-in user, but the profile is shown whenever
      // currentProfile is non-null.
      field = value
      value?.let {
        if (it.isUserLoggedIn) {
          lastProfileGuid = it.currentProfileGuid
        }
        it.currentProfile?.let { profile -> showProfile(profile) }
      }
    }

  init {
    val binding = GamesMenuLayoutBinding.inflate(LayoutInflater.from(context))
    id = R.id.netflix_menu_view
    avatar = binding.profileIcon
    subHeaderText = binding.messageSubHeader
    headerText = binding.messageHeader

    translationZ = 1f

    // Stays hidden until expand is called.
    visibility = GONE
    addView(binding.root)
  }

  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    if (visibility == VISIBLE) {
      userAgent?.let {
        if (!it.isUserLoggedIn) {
          (parent as? ViewGroup)?.removeView(this)
        } else if (it.currentProfileGuid != lastProfileGuid) {
          // If the guid changed but currentProfile is null, lastProfileGuid is left unchanged, so
          // the same check runs again on the next visibility change.
          it.currentProfile?.let { profile ->
            lastProfileGuid = it.currentProfileGuid
            showProfile(profile)
            expand(true)
          }
        }
      }
    }
  }
}
