/*
 * Holds one process-wide crash reporter slot: set stores a custom reporter, and get returns it
 * when one is present, otherwise the DefaultExternalCrashReporter object.
 */
package com.netflix.mediaclient.service.e

class ExternalCrashReporterProvider {
    companion object {
        private var entry: ExternalCrashReporter? = null

        // Returns the reporter set through set(entry), or DefaultExternalCrashReporter.
        fun get(): ExternalCrashReporter {
            if (getCustom() != null) {
                val current = getCustom()

                if (current != null) {
                    return current
                } else {
                    throw NullPointerException("null cannot be cast to non-null type com.netflix.mediaclient.service.externalcrashreporter.ExternalCrashReporter")
                }
            }

            return DefaultExternalCrashReporter
        }

        /**
         * Passing null clears the slot, so later get calls fall back to the default reporter.
         */
        fun set(entry: ExternalCrashReporter?) {
            this.entry = entry
        }

        fun getCustom(): ExternalCrashReporter? {
            return entry
        }
    }
}
