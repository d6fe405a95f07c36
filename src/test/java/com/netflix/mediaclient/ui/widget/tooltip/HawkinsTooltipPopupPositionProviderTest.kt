/*
 * Pins the offsets HawkinsTooltipPopupPositionProvider.calculatePosition gives for each Position,
 * in both layout directions, for one anchor, window and popup size. Density 1 makes each dp one
 * pixel, so the expected values are plain pixel sums.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.Theme
import org.junit.Assert.assertEquals
import org.junit.Test

class HawkinsTooltipPopupPositionProviderTest {

    /**
     * The same direction goes to the provider and to calculatePosition; the window is 1000 x 2000.
     */
    private fun place(position: HawkinsTooltip.Position, direction: LayoutDirection = LayoutDirection.Ltr): IntOffset {
        val style = HawkinsTooltip.Style(Theme.Light, 200.dp, 0.dp, 0.dp, position, 0.dp, 0.dp)
        return HawkinsTooltipPopupPositionProvider(Density(1f), direction, style) {}
            .calculatePosition(IntRect(100, 500, 140, 540), IntSize(1000, 2000), direction, IntSize(200, 100))
    }

    @Test
    fun placesThePopupOnEachSide() {
        // Anchor 100..140 x 500..540, popup 200 x 100; tip 8 high, 4 away; edges 8, top offset 36.
        assertEquals(IntOffset(20, 388), place(HawkinsTooltip.Position.Top))
        assertEquals(IntOffset(20, 552), place(HawkinsTooltip.Position.Bottom))
        assertEquals(IntOffset(8, 470), place(HawkinsTooltip.Position.Start))
        assertEquals(IntOffset(152, 470), place(HawkinsTooltip.Position.End))
        assertEquals(IntOffset(100, 388), place(HawkinsTooltip.Position.TopStart))
        assertEquals(IntOffset(8, 388), place(HawkinsTooltip.Position.TopEnd))
        assertEquals(IntOffset(100, 552), place(HawkinsTooltip.Position.BottomStart))
        assertEquals(IntOffset(8, 552), place(HawkinsTooltip.Position.BottomEnd))
    }

    @Test
    fun rightToLeftSwapsStartAndEndAndKeepsTheCenter() {
        assertEquals(IntOffset(152, 470), place(HawkinsTooltip.Position.Start, LayoutDirection.Rtl))
        assertEquals(IntOffset(8, 470), place(HawkinsTooltip.Position.End, LayoutDirection.Rtl))
        assertEquals(IntOffset(20, 388), place(HawkinsTooltip.Position.Top, LayoutDirection.Rtl))
        // Above or below, start is the anchor's right edge and end its left one.
        assertEquals(IntOffset(8, 388), place(HawkinsTooltip.Position.TopStart, LayoutDirection.Rtl))
        // TopStart's 8 is 140 - 200 = -60 held at the edge; BottomEnd in this direction begins at
        // the anchor's left edge, 100.
        assertEquals(IntOffset(100, 552), place(HawkinsTooltip.Position.BottomEnd, LayoutDirection.Rtl))
    }
}
