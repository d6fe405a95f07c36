package com.netflix.nfgsdk.internal.qoe.api.navigation

/** Why a screen's first render ended. */
enum class RenderCompletionReason {
    Success,
}
