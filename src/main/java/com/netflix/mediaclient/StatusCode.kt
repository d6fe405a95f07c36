package com.netflix.mediaclient

// The status codes under the name their Kotlin callers use.
typealias StatusCode = Cache
