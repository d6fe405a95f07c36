/*
 * Shows a popup for newly unlocked achievements and keeps the suspending caller waiting while it
 * is on screen. The suspend set stores the weak activity reference and creates the popup. It
 * starts a delay of 300 ms per achievement, hands the popup the tap and dismiss callbacks, then
 * awaits that delay. With more than one achievement it runs the caller's follow-up popup before
 * clearing its state. The callbacks read activityRef, so they only act while it is set and its
 * activity is alive; the no-argument set clears the same state early.
 */
package com.netflix.nfgsdk.internal.d.a.c

import android.app.Activity
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.util.l10n.getMetric
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class AchievementNotificationPresenter(private val notifier: com.netflix.nfgsdk.internal.d.a.b.putMetric) :
    com.netflix.nfgsdk.internal.d.a.b.CompositeMetrics {

    private var popup: com.netflix.nfgsdk.internal.d.a.c.e.set? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Does nothing once the activity is gone; otherwise reports the achievements to the notifier
     * and opens the achievements screen with their ids and a fresh session key.
     */
    private val showAchievementsAction: (achievements: List<Achievement>) -> Unit = { achievements ->
        activityRef?.get()?.run {
            val achievementIds = achievements.map { it.CompositeMetrics() }
            notifier.diff(achievements)
            AchievementsActivity.startAchievementsActivity(
                this,
                achievementIds,
                nfSessionId = NetflixActivitySessionKeyGenerator.generate("achievementNotificationTapped")
            )
        }
    }

    private val dismissAchievementsAction: (achievements: List<Achievement>) -> Unit = { achievements ->
        notifier.CompositeMetrics(achievements)
    }

    override fun set() {
        popup?.dismiss()
        popup = null
        activityRef = null
    }

    override suspend fun set(
        activity: WeakReference<Activity>,
        achievements: List<Achievement>,
        showAllAchievementsNotificationPopup: suspend () -> Unit
    ) {
        if (achievements.isEmpty()) {
            return
        }
        activityRef = activity
        activity.get()?.run {
            com.netflix.nfgsdk.internal.d.a.c.e.set(getMetric.getMetric(this)).also {
                popup = it
                val achievementsJob = CoroutineScope(coroutineContext + Dispatchers.IO).async {
                    // The wait counts from before the popup is shown; for example, three
                    // achievements give 3 × 300 = 900 ms.
                    delay(ACHIEVEMENTS_POPUP_WAITING_TIME * achievements.size)
                }
                it.diff(
                    this@run,
                    achievements,
                    showAchievementsAction,
                    dismissAchievementsAction
                )
                achievementsJob.await()
                if (achievements.size > 1) {
                    showAllAchievementsNotificationPopup()
                }
            }
        }
        popup?.dismiss()
        popup = null
        activityRef = null
    }

    companion object {
        private const val ACHIEVEMENTS_POPUP_WAITING_TIME = 300L
    }
}
