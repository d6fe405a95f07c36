package com.netflix.mediaclient.ui.widget.tooltip

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.hawkins.consumer.tokens.Theme

/**
 * A tooltip: a box in the theme's colours placed beside an anchor view on the side that
 * style.position names.
 */
object HawkinsTooltip {
    enum class Position { Top, Bottom, Start, End, TopStart, TopEnd, BottomStart, BottomEnd }

    /**
     * The tip and margin sizes are what HawkinsTooltipPopupPositionProvider places the popup by.
     */
    data class Style(
        val theme: Theme,
        val maxWidth: Dp,
        val popupSpacing: Dp,
        val stemSize: Dp,
        val position: Position,
        val width: Dp,
        val height: Dp,
        val cornerRadius: Dp = 4.dp,
        val tipWidth: Dp = 16.dp,
        val tipHeight: Dp = 8.dp,
        val tipMargin: Dp = 4.dp,
        val tooltipTopMargin: Dp = 12.dp,
        val tooltipBottomMargin: Dp = 12.dp,
        val tooltipStartMargin: Dp = 16.dp,
        val tooltipEndMargin: Dp = 16.dp,
    )
}

/**
 * Shows content in a tooltip beside anchor until the user taps outside it. onVisibilityChange gets
 * true when it is shown and false when it is dismissed.
 */
fun ComposeViewOverlayManager.showTooltip(
    anchor: View,
    style: HawkinsTooltip.Style,
    onVisibilityChange: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    show { dismiss ->
        // The popup is anchored to a box that covers the anchor view inside the overlay; the box
        // keeps the anchor's size within the overlay's fixed constraints.
        val overlayAt = IntArray(2).also { LocalView.current.getLocationInWindow(it) }
        val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
        val density = LocalDensity.current
        Box(
            Modifier
                .wrapContentSize(Alignment.TopStart)
                .offset { IntOffset(anchorAt[0] - overlayAt[0], anchorAt[1] - overlayAt[1]) }
                .size(with(density) { anchor.width.toDp() }, with(density) { anchor.height.toDp() })
        ) {
            Popup(
                popupPositionProvider =
                    HawkinsTooltipPopupPositionProvider(density, LocalLayoutDirection.current, style) {},
                onDismissRequest = {
                    dismiss()
                    onVisibilityChange(false)
                },
            ) {
                Box(
                    Modifier
                        .background(Color(style.theme.background), RoundedCornerShape(style.cornerRadius))
                        .padding(
                            start = style.tooltipStartMargin,
                            top = style.tooltipTopMargin,
                            end = style.tooltipEndMargin,
                            bottom = style.tooltipBottomMargin,
                        )
                ) {
                    CompositionLocalProvider(LocalContentColor provides Color(style.theme.content)) { content() }
                }
            }
        }
    }
    onVisibilityChange(true)
}
