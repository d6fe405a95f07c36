package com.netflix.mediaclient.service.e

class BuildConfig {
    companion object Cache {
        private var entry: `Cache$Entry`? = null

        // Returns the reporter set through AuthFailureError(entry), or the default CacheDispatcher.
        fun AuthFailureError(): `Cache$Entry` {
            if (CacheDispatcher() != null) {
                val current = CacheDispatcher()

                if (current != null) {
                    return current
                } else {
                    throw NullPointerException("null cannot be cast to non-null type com.netflix.mediaclient.service.externalcrashreporter.ExternalCrashReporter")
                }
            }

            return CacheDispatcher
        }

        fun AuthFailureError(entry: `Cache$Entry`?) {
            this.entry = entry
        }

        fun CacheDispatcher(): `Cache$Entry`? {
            return entry
        }
    }
}
