package com.netflix.games.messaging.c

import com.netflix.games.messaging.notifications.NotificationEvent

/**
 * Represents a generic client for Netflix Games messaging service.
 */
public interface MessagingClient {

    /**
     * Failure is open: callers can add their own kinds, unlike the sealed MessagingError below.
     */
    public interface Failure {
        /**
         * Failure caused by a [Throwable].
         * @param error the [Throwable] that caused the failure
         */
        public class Reason(@JvmField public val error: Throwable) : Failure {

            /**
             * Equality follows the wrapped throwable, which compares by identity unless its class
             * overrides equals.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Reason) {
                    return false
                }
                return error == other.error
            }

            /**
             * Uses the same field as equals, so equal Reasons hash alike.
             */
            override fun hashCode(): Int = error.hashCode()

            override fun toString(): String = "CompositeMetrics(getMetric=" + error + ")"
        }
    }


    /**
     * Subscribe to [String] tag [token] for all push notifications
     *
     * @return a result holding [Unit] in case of success, or a [MessagingError] with the failure details.
     */
    public suspend fun register(token: String): com.netflix.games.set<Unit, MessagingError>

    /**
     * Unsubscribe from [String] tag [token] all push notifications
     *
     * @return a result holding [Unit] in case of success, or a [MessagingError] with the failure details.
     */
    public suspend fun unregister(token: String): com.netflix.games.set<Unit, MessagingError>

    /**
     * Reports the notification [event] for the given [token].
     */
    public fun onNotification(event: NotificationEvent, token: String): Any?

    public sealed interface MessagingError {
        // Two Thrown errors are equal only when their causes are equal; hashCode follows cause for
        // the same reason.
        public class Thrown(public val cause: Throwable) : MessagingError {

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Thrown) {
                    return false
                }
                return cause == other.cause
            }

            override fun hashCode(): Int = cause.hashCode()

            override fun toString(): String = "set(CompositeMetrics=" + cause + ")"
        }

        public class Coded(

            public val code: Int,

            public val message: String?,
        ) : MessagingError {

            /**
             * Equal only when code and message both match; two null messages count as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Coded) {
                    return false
                }
                if (code != other.code) {
                    return false
                }
                return message == other.message
            }

            /**
             * Code 5 with a null message hashes to 5 * 31 + 0 = 155.
             */
            override fun hashCode(): Int = code.hashCode() * 31 + (message?.hashCode() ?: 0)

            override fun toString(): String = "putMetric(putMetric=" + code + ", diff=" + message + ")"
        }

        // Unknown is a single object, so the identity check already decides equality.
        public object Unknown : MessagingError {

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Unknown) {
                    return false
                }
                return true
            }

            override fun toString(): String = "diff"

            /**
             * A fixed hash is enough because there is only one instance.
             */
            override fun hashCode(): Int = -7224320
        }
    }
}
