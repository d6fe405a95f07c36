// Stand-in for the maker's design-token theme (com.netflix.hawkins.consumer.tokens.Theme, not
// served): the one theme that is called, with the colours HawkinsTooltip paints it in.
package com.netflix.hawkins.consumer.tokens

enum class Theme(val background: Long, val content: Long) {
    Light(0xFFFFFFFF, 0xFF141414),
}
