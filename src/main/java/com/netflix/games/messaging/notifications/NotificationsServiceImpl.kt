/*
 * Reports push-notification token registration and revocation, and notification lifecycle events,
 * to a ClLogger as tracked events. Register and revoke each log a start event, run the token call
 * under a timeout, then log an ended event that carries the result, which is also returned. Both
 * token calls first get metrics from a UserAgent that is awaited from the platform and cached in a
 * field, so the logged-in state reads false until that load succeeds. Each notification event
 * becomes one discrete event, and any thrown error is returned as a result instead.
 */
package com.netflix.games.messaging.notifications

import android.content.Context

import com.netflix.cl.model.PushNotificationsRegistrationType
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.DiscreteEventTracked
import com.netflix.cl.model.event.discrete.LocalNotificationScheduled
import com.netflix.cl.model.event.discrete.PushNotificationAcknowledged
import com.netflix.cl.model.event.discrete.PushNotificationDismissed
import com.netflix.cl.model.event.discrete.PushNotificationPresented
import com.netflix.cl.model.event.discrete.PushNotificationReceived
import com.netflix.cl.model.event.session.RegisterForPushNotificationsEnded
import com.netflix.cl.model.event.session.action.RegisterForPushNotifications
import com.netflix.games.cl.ClLogger
import com.netflix.games.messaging.c.toString
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.getClockTicksPerSecond

import kotlin.time.Duration

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Default implementation of the notifications service.
 */
internal class NotificationsServiceImpl(
  private val context: Context,
  private val logger: ClLogger,
  private val metrics: com.netflix.games.b.CompositeMetrics,
  private val name: String = "NotificationsServiceImpl",
  private val isEnabled: Boolean,
  private val settings: com.netflix.games.messaging.c.CompositeMetrics =
    com.netflix.games.messaging.notifications.getMetric(context, metrics),
  private val timeout: Duration = com.netflix.games.diff.CompositeMetrics()
) : com.netflix.games.b.set, toString {

  /**
   * Null until loadMetrics first gets an agent; the ended events read it, so the logged-in flag is
   * reported as false while it is null.
   */
  private var userAgent: UserAgent? = null

  override fun getMetric() = metrics

  override fun CompositeMetrics(): String = name

  /** @suppress */
  override suspend fun CompositeMetrics(token: String): com.netflix.games.set<Unit, toString.putMetric> {
    // The same start event object is passed into the ended event below, tying the two log entries
    // together.
    val startEvent = RegisterForPushNotifications(null, null, null, null)
    logger.diff(startEvent)
    // A registration that doesn't finish within the timeout is reported as a timeout failure.
    val result = withTimeoutOrNull(timeout) { registerToken(token) }
      ?: com.netflix.games.set.diff(toString.putMetric.diff)
    logger.set(
      RegisterForPushNotificationsEnded(
        startEvent,
        false,
        token,
        getMetric(settings),
        userAgent?.isUserLoggedIn() ?: false,
        PushNotificationsRegistrationType.register,
        settings.set(),
        isEnabled,
        diff(result)
      )
    )
    // The timeout, a loader failure and the callback outcome all reach the caller as the same
    // result value that was logged.
    return result
  }

  /** @suppress */
  override suspend fun set(token: String): com.netflix.games.set<Unit, toString.putMetric> {
    // Mirrors the register path except for the revoke registration type and the token call it
    // runs.
    val startEvent = RegisterForPushNotifications(null, null, null, null)
    logger.diff(startEvent)
    // A revocation that doesn't finish within the timeout is reported as a timeout failure.
    val result = withTimeoutOrNull(timeout) { revokeToken(token) }
      ?: com.netflix.games.set.diff(toString.putMetric.diff)
    logger.set(
      RegisterForPushNotificationsEnded(
        startEvent,
        false,
        token,
        getMetric(settings),
        userAgent?.isUserLoggedIn() ?: false,
        PushNotificationsRegistrationType.revoke,
        settings.set(),
        isEnabled,
        diff(result)
      )
    )
    return result
  }

  /** @suppress */
  override fun set(notificationEvent: NotificationEvent, jsonData: String?): Any {
    diff("notifyMessagingEvent(notificationEvent=$notificationEvent, jsonData=$jsonData)")
    // Any throwable from parsing jsonData, building the event or logging it is caught and returned
    // as an error result rather than propagated.
    return try {
      // One timestamp is taken before parsing and shared by whichever event is built.
      val ts = getClockTicksPerSecond.set()
      val trackingInfo: TrackingInfo = com.netflix.nfgsdk.internal.j.set(jsonData)
      val tracked: DiscreteEventTracked = when (notificationEvent) {
        NotificationEvent.RECEIVED -> PushNotificationReceived(0L, isEnabled, ts, trackingInfo)
        NotificationEvent.SCHEDULED -> {
          // Scheduled notifications parse jsonData a second time for two more values, besides the
          // tracking info.
          val scheduled = com.netflix.nfgsdk.internal.j.CompositeMetrics(jsonData)
          LocalNotificationScheduled(scheduled.putMetric(), scheduled.set(), ts, trackingInfo)
        }
        NotificationEvent.PRESENTED -> PushNotificationPresented(isEnabled, ts, trackingInfo)
        NotificationEvent.ACKNOWLEDGED -> PushNotificationAcknowledged(ts, isEnabled, trackingInfo)
        NotificationEvent.DISMISSED -> PushNotificationDismissed(ts, isEnabled, trackingInfo)
        // IGNORED is logged with the same event type as DISMISSED, so the two cannot be told apart
        // in the log.
        NotificationEvent.IGNORED -> PushNotificationDismissed(ts, isEnabled, trackingInfo)
      }
      logger.getMetric(tracked)
      com.netflix.games.set.getMetric(Unit)
    } catch (throwable: Throwable) {
      com.netflix.games.set.diff(toString.set.CompositeMetrics(throwable))
    }
  }

  /**
   * A loader failure returns an error result built from the throwable without calling the register
   * service; otherwise the result comes from the callback.
   */
  private suspend fun registerToken(token: String): com.netflix.games.set<Unit, toString.putMetric> {
    diff("registerMessagingToken(notificationToken=$token)")
    val metric = try {
      // This runs inside withTimeoutOrNull, so waiting for the user agent counts against the
      // timeout.
      loadMetrics()
    } catch (throwable: Throwable) {
      return com.netflix.games.set.diff(toString.putMetric.set(throwable))
    }
    // The call suspends until the callback resumes the continuation or the timeout cancels it.
    return suspendCancellableCoroutine { continuation ->
      com.netflix.mediaclient.service.e.diff(
        token,
        context,
        metric,
        settings,
        RegisterTokenCallback(this, continuation)
      ).set()
    }
  }

  private suspend fun revokeToken(token: String): com.netflix.games.set<Unit, toString.putMetric> {
    diff("revokeMessagingToken(notificationToken=$token)")
    val metric = try {
      loadMetrics()
    } catch (throwable: Throwable) {
      return com.netflix.games.set.diff(toString.putMetric.set(throwable))
    }
    // Same suspend-and-callback pattern as registerToken, but the revoke request takes no context
    // or settings.
    return suspendCancellableCoroutine { continuation ->
      com.netflix.mediaclient.service.e.putMetric(
        token,
        metric,
        RevokeTokenCallback(this, continuation)
      ).CompositeMetrics()
    }
  }

  private suspend fun loadMetrics(): com.netflix.nfgsdk.internal.graphql.d.putMetric {
    // The agent is awaited only while the field is null; a null from the wait is stored too, so
    // the next call waits again.
    val tempAgent = userAgent ?: NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
      .also { userAgent = it }
    // A missing agent becomes a RuntimeException, which both callers turn into an error result.
    tempAgent?.let { return it.getMetrics() } ?: throw RuntimeException("UserAgent failed to initialize.")
  }

  companion object
}
