package com.netflix.mediaclient.util

/**
 * A view's own spacing before window insets are added: paddings top, bottom, left, right, then
 * margins in the same order.
 */
class InitialSpacing(vararg val values: Int)
