/*
 * Computes where a tooltip popup sits relative to its anchor, in window pixel coordinates, for a
 * Compose Popup, and reports layout hints for the tooltip's content. calculatePosition picks one
 * of four placement routines from style.position; for right-to-left layouts it swaps the start and
 * end sides. Each routine moves the popup past the anchor by the tip margin plus the tip height
 * and clamps it to the window's edge padding and top offset. Before returning the offset, it calls
 * onPositionCalculated with the available space and a pivot fraction from calculatePivot. Style
 * margins and paddings are converted to pixels once in init; tip dimensions are converted again on
 * each call.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The constructor's layoutDirection only decides which style margin becomes the left or right one
 * in init. Placement uses the direction passed to calculatePosition.
 */
internal class HawkinsTooltipPopupPositionProvider(
  private val density: Density,
  private val layoutDirection: LayoutDirection,
  private val style: HawkinsTooltip.Style,
  private val onPositionCalculated: (MetaData) -> Unit,
) : PopupPositionProvider {

  /**
   * Horizontal alignment of a tooltip placed above or below the anchor: with the start edge, the
   * center or the end edge.
   */
  private enum class HorizontalPosition {
    START,
    CENTER,
    END,
  }

  /**
   * @property availableWidth specific to the current tooltip layout and anchor position.
   * @property availableHeight specific to the current tooltip layout and anchor position.
   * @property bias calculated pivot fraction along the axis of the tip, in [0f, 1f].
   */
  internal data class MetaData(
    val availableWidth: Int,
    val availableHeight: Int,
    val bias: Float,
  )

  /**
   * Gap kept between the popup and the window's left, right and bottom edges: 8dp, truncated to
   * whole pixels.
   */
  private val edgePaddingPx: Int
  /**
   * Smallest top coordinate a popup may take, keeping it 36dp below the window top. It is also
   * subtracted from the height reported for above, start and end placements.
   */
  private val minOffsetPx: Int
  private val topMarginPx: Int
  /**
   * Physical left and right content margins; calculatePivot measures the anchor's center against
   * the span between them.
   */
  private val leftMarginPx: Int
  private val bottomMarginPx: Int
  private val rightMarginPx: Int

  init {
    topMarginPx = with(density) { style.tooltipTopMargin.toPx().toInt() }
    bottomMarginPx = with(density) { style.tooltipBottomMargin.toPx().toInt() }
    // Start and end are logical: in LTR the start margin becomes the left one, in RTL the right
    // one. rightMarginPx below takes the other margin.
    leftMarginPx =
      with(density) {
          when (layoutDirection) {
            LayoutDirection.Ltr -> style.tooltipStartMargin
            LayoutDirection.Rtl -> style.tooltipEndMargin
          }
            .toPx()
        }
        .toInt()
    rightMarginPx =
      with(density) {
          when (layoutDirection) {
            LayoutDirection.Ltr -> style.tooltipEndMargin
            LayoutDirection.Rtl -> style.tooltipStartMargin
          }
            .toPx()
        }
        .toInt()
    minOffsetPx = with(density) { 36.dp.toPx().toInt() }
    edgePaddingPx = with(density) { 8.dp.toPx().toInt() }
  }

  /**
   * Each branch calls onPositionCalculated exactly once as a side effect. Above and below
   * placements report the pivot's X fraction, because their tip runs along the horizontal edge;
   * side placements report the Y fraction.
   */
  override fun calculatePosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
  ): IntOffset {
    return when (style.position) {
      HawkinsTooltip.Position.Top ->
        placeAbove(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.CENTER,
        )
      HawkinsTooltip.Position.Bottom ->
        placeBelow(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.CENTER,
        )
      // Start and End swap in RTL so the popup lands on the anchor's logical side. The above and
      // below cases instead pass the direction on to calculateHorizontalPosition.
      HawkinsTooltip.Position.Start -> {
        when (layoutDirection) {
          LayoutDirection.Ltr -> placeStart(anchorBounds, windowSize, popupContentSize)
          LayoutDirection.Rtl -> placeEnd(anchorBounds, windowSize, popupContentSize)
        }
      }
      HawkinsTooltip.Position.End -> {
        when (layoutDirection) {
          LayoutDirection.Ltr -> placeEnd(anchorBounds, windowSize, popupContentSize)
          LayoutDirection.Rtl -> placeStart(anchorBounds, windowSize, popupContentSize)
        }
      }
      HawkinsTooltip.Position.TopStart ->
        placeAbove(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.START,
        )
      HawkinsTooltip.Position.TopEnd ->
        placeAbove(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.END,
        )
      HawkinsTooltip.Position.BottomStart ->
        placeBelow(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.START,
        )
      HawkinsTooltip.Position.BottomEnd ->
        placeBelow(
          anchorBounds,
          windowSize,
          layoutDirection,
          popupContentSize,
          HorizontalPosition.END,
        )
    }
  }

  private fun placeStart(
    anchorBounds: IntRect,
    windowSize: IntSize,
    popupContentSize: IntSize,
  ): IntOffset {
    // The x where the tip ends: the anchor's left minus the tip margin and tip height, kept inside
    // the edge padding. At 1px per dp, anchor left 200, tip margin 4 and tip height 8 give 188.
    val anchorStartX =
      (anchorBounds.left -
          with(density) { style.tipMargin.toPx() }.toInt() -
          with(density) { style.tipHeight.toPx().toInt() })
        .coerceIn(edgePaddingPx, windowSize.width - edgePaddingPx)

    // The popup's right edge meets anchorStartX, so a 100px popup starts at 88. A 300px popup
    // would start at -112; it is clamped to 8, and its right edge then passes anchorStartX.
    val popupX = (anchorStartX - popupContentSize.width).coerceIn(edgePaddingPx, anchorStartX)
    val popupY = calculateCenteredY(anchorBounds, popupContentSize, windowSize)

    // The rectangle passed to calculatePivot is clipped on the right at anchorStartX and at the
    // bottom edge padding, so the Y fraction reflects only that span.
    onPositionCalculated(
      MetaData(
        availableWidth = anchorStartX - edgePaddingPx,
        availableHeight = windowSize.height - (minOffsetPx + edgePaddingPx),
        bias =
          calculatePivot(
              anchorBounds,
              IntRect(
                left = popupX,
                top = popupY,
                right = min(popupContentSize.width + popupX, anchorStartX),
                bottom = min(popupContentSize.height + popupY, windowSize.height - edgePaddingPx),
              ),
            )
            .pivotFractionY,
      )
    )

    return IntOffset(popupX, popupY)
  }

  private fun placeEnd(
    anchorBounds: IntRect,
    windowSize: IntSize,
    popupContentSize: IntSize,
  ): IntOffset {
    // Rightmost x the popup may reach; it also bounds the width offered and the pivot rectangle.
    val edgePadded = windowSize.width - edgePaddingPx
    val anchorStartX =
      (anchorBounds.right +
          with(density) { style.tipMargin.toPx() }.toInt() +
          with(density) { style.tipHeight.toPx().toInt() })
        .coerceIn(edgePaddingPx, edgePadded)
    // Uses the same starting point as anchorStartX and is bounded below by it, so the popup's left
    // edge sits where the tip ends and never left of it.
    val popupX =
      (anchorBounds.right +
          with(density) { style.tipMargin.toPx() }.toInt() +
          with(density) { style.tipHeight.toPx().toInt() })
        .coerceIn(anchorStartX, edgePadded)
    val popupY = calculateCenteredY(anchorBounds, popupContentSize, windowSize)
    // The width offered is whatever lies between the tip's end and the right edge padding.
    onPositionCalculated(
      MetaData(
        availableWidth = edgePadded - anchorStartX,
        availableHeight = windowSize.height - (minOffsetPx + edgePaddingPx),
        bias =
          calculatePivot(
              anchorBounds,
              IntRect(
                left = popupX,
                top = popupY,
                right = min(popupContentSize.width + popupX, edgePadded),
                bottom = min(popupContentSize.height + popupY, windowSize.height - edgePaddingPx),
              ),
            )
            .pivotFractionY,
      )
    )

    return IntOffset(popupX, popupY)
  }

  private fun placeAbove(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
    horizontalPosition: HorizontalPosition,
  ): IntOffset {
    val popupX =
      calculateHorizontalPosition(
        anchorBounds,
        layoutDirection,
        popupContentSize,
        windowSize,
        horizontalPosition,
      )
    // The popup's bottom sits tip margin plus tip height above the anchor's top, clamped between
    // minOffsetPx and the anchor's top. Anchor top 300, margin 4, popup height 100 and tip 8 give
    // 188.
    val popupY =
      (anchorBounds.top -
          with(density) { style.tipMargin.toPx().toInt() } -
          popupContentSize.height -
          with(density) { style.tipHeight.toPx().toInt() })
        .coerceIn(minOffsetPx, anchorBounds.top)

    // availableHeight is the room between the top offset and the anchor, less the tip. The pivot
    // rectangle is clipped at the right edge padding and at the anchor's top.
    onPositionCalculated(
      MetaData(
        availableWidth =
          calculateAvailableWidth(
            anchorBounds,
            windowSize,
            layoutDirection,
            horizontalPosition,
          ),
        availableHeight =
          anchorBounds.top - minOffsetPx - with(density) { style.tipHeight.toPx().toInt() },
        bias =
          calculatePivot(
              anchorBounds,
              IntRect(
                left = popupX,
                top = popupY,
                right = min(popupContentSize.width + popupX, windowSize.width - edgePaddingPx),
                bottom = min(popupContentSize.height + popupY, anchorBounds.top),
              ),
            )
            .pivotFractionX,
      )
    )

    return IntOffset(popupX, popupY)
  }

  private fun placeBelow(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
    horizontalPosition: HorizontalPosition,
  ): IntOffset {
    val popupX =
      calculateHorizontalPosition(
        anchorBounds,
        layoutDirection,
        popupContentSize,
        windowSize,
        horizontalPosition,
      )

    // tipMargin stays a float here and the sum is rounded, while tipHeight is truncated first. The
    // result is clamped between the anchor's bottom and the bottom edge padding.
    val popupY =
      (anchorBounds.bottom +
          with(density) { style.tipMargin.toPx() } +
          with(density) { style.tipHeight.toPx().toInt() })
        .roundToInt()
        .coerceIn(anchorBounds.bottom, windowSize.height - edgePaddingPx)

    // The height offered runs from the anchor's bottom to the bottom edge padding, less the tip.
    onPositionCalculated(
      MetaData(
        availableWidth =
          calculateAvailableWidth(
            anchorBounds,
            windowSize,
            layoutDirection,
            horizontalPosition,
          ),
        availableHeight =
          windowSize.height -
            anchorBounds.bottom -
            edgePaddingPx -
            with(density) { style.tipHeight.toPx().toInt() },
        bias =
          calculatePivot(
              anchorBounds,
              IntRect(
                left = popupX,
                top = popupY,
                right = min(popupContentSize.width + popupX, windowSize.width - edgePaddingPx),
                bottom =
                  min(popupContentSize.height + popupY, windowSize.height - edgePaddingPx),
              ),
            )
            .pivotFractionX,
      )
    )

    return IntOffset(popupX, popupY)
  }

  /**
   * A start-aligned popup grows toward the end side. In LTR it gets everything right of the
   * anchor's left edge; in RTL, everything left of its right edge. END mirrors this.
   */
  private fun calculateAvailableWidth(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    horizontalPosition: HorizontalPosition,
  ): Int {
    return when (horizontalPosition) {
      HorizontalPosition.START -> {
        when (layoutDirection) {
          LayoutDirection.Ltr -> windowSize.width - edgePaddingPx - anchorBounds.left
          LayoutDirection.Rtl -> anchorBounds.right - edgePaddingPx
        }
      }
      HorizontalPosition.END -> {
        when (layoutDirection) {
          LayoutDirection.Ltr -> anchorBounds.right - edgePaddingPx
          LayoutDirection.Rtl -> windowSize.width - edgePaddingPx - anchorBounds.left
        }
      }
      // A centered popup may span the whole window width less padding on both sides; shl 1 doubles
      // the padding.
      HorizontalPosition.CENTER -> windowSize.width - (edgePaddingPx shl 1)
    }
  }

  /**
   * Vertically centers the popup on the anchor's center, kept between the top offset and the
   * bottom edge padding of the window.
   */
  private fun calculateCenteredY(
    anchorBounds: IntRect,
    popupContentSize: IntSize,
    windowSize: IntSize,
  ): Int {
    // The tip-span terms cancel, so the result is the anchor's center minus half the popup height.
    // Anchor top 100, height 40 and popup height 60 give 90. Only the top is clamped, so the
    // bottom can still pass the edge padding.
    val anchorCenterY = anchorBounds.top + anchorBounds.height * .5
    val tipSpanHeight = with(density) { (style.cornerRadius * 2f + style.tipWidth).toPx() }
    return (anchorCenterY -
        (tipSpanHeight / 2.0f) -
        ((popupContentSize.height - tipSpanHeight) * .5))
      .roundToInt()
      .coerceIn(minOffsetPx, windowSize.height - edgePaddingPx)
  }

  /**
   * Returns the left x of a popup above or below the anchor. Only this left x is clamped to the
   * edge padding; a wide popup's right side is bounded only in the pivot rectangle its callers
   * build.
   */
  private fun calculateHorizontalPosition(
    anchorBounds: IntRect,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
    windowSize: IntSize,
    horizontalPosition: HorizontalPosition,
  ): Int {
    return when (horizontalPosition) {
        // START and END are logical: in RTL the start edge is the anchor's right one.
        HorizontalPosition.START ->
          if (layoutDirection == LayoutDirection.Ltr) anchorBounds.left else anchorBounds.right - popupContentSize.width
        // Both directions give the anchor's center minus half the popup width, with the width
        // halved by integer division. Anchor left 100, anchor width 50 and popup width 200 give
        // 25.
        HorizontalPosition.CENTER -> {
          when (layoutDirection) {
            LayoutDirection.Ltr ->
              (anchorBounds.left + anchorBounds.width * .5 - popupContentSize.width / 2).roundToInt()
            LayoutDirection.Rtl ->
              (anchorBounds.right - anchorBounds.width * .5 - popupContentSize.width / 2).roundToInt()
          }
        }
        // END aligns the popup's end edge with the anchor's: the right edges in LTR, the left
        // edges in RTL.
        HorizontalPosition.END ->
          if (layoutDirection == LayoutDirection.Ltr) anchorBounds.right - popupContentSize.width else anchorBounds.left
      }
      .coerceIn(edgePaddingPx, windowSize.width - edgePaddingPx)
  }

  /**
   * @param anchorBounds The bounding box of the anchor on which we want to show the popup.
   * @param tooltipBounds The bounding box of the popup of the tooltip.
   * @return The pivot [TransformOrigin] pointing at the anchor's center, as a fraction of the
   *   tooltip's size between its margins, clamped to [0f, 1f] on both axes.
   */
  private fun calculatePivot(anchorBounds: IntRect, tooltipBounds: IntRect): TransformOrigin {
    // For an anchor starting inside the popup, the bias is the anchor's center measured from the
    // left margin, divided by the width between both margins. Popup 0..200, margins 16 and anchor
    // 50..90 give (70 - 16) / 168 ≈ 0.32. Otherwise it uses the midpoint of the anchor's overlap
    // with that inner span, integer-halved. Popup 100..300 with anchor 80..140 gives (116 + 140) /
    // 2 - 116 = 12, and 12 / 168 ≈ 0.07.
    val horizontalBias =
      when {
        // Anchor lies entirely left of the popup.
        tooltipBounds.left >= anchorBounds.right -> 0f
        // Anchor lies entirely right of the popup.
        tooltipBounds.right <= anchorBounds.left -> 1f
        // The popup has no width.
        tooltipBounds.width == 0 -> 0f
        // Anchor starts after the tooltip's left edge.
        anchorBounds.left > tooltipBounds.left ->
          ((anchorBounds.right - (anchorBounds.width * .5)) -
              (tooltipBounds.left + leftMarginPx))
            .toFloat() /
            (tooltipBounds.width - (leftMarginPx + rightMarginPx))

        // Anchor starts at or before the tooltip's left edge.
        else ->
          ((max(anchorBounds.left, (tooltipBounds.left + leftMarginPx)) +
                min(anchorBounds.right, tooltipBounds.right - rightMarginPx)) / 2 -
              (tooltipBounds.left + leftMarginPx))
            .toFloat() / (tooltipBounds.width - (leftMarginPx + rightMarginPx))
      }

    // Uses the same scheme along Y with the top and bottom margins, but floors the anchor's center
    // at 0. A popup no taller than the anchor gets 0.5 directly.
    val verticalBias =
      when {
        // Anchor lies entirely above the popup.
        tooltipBounds.top >= anchorBounds.bottom -> 0f
        // Anchor lies entirely below the popup.
        tooltipBounds.bottom <= anchorBounds.top -> 1f
        // The popup has no height.
        tooltipBounds.height == 0 -> 0f
        // The popup is no taller than the anchor.
        tooltipBounds.height <= anchorBounds.height -> .5f
        // Anchor starts below the tooltip's top edge.
        anchorBounds.top > tooltipBounds.top ->
          ((anchorBounds.bottom - (anchorBounds.height * .5))
              .coerceAtLeast(0.0) -
              (tooltipBounds.top + topMarginPx))
            .toFloat() / (tooltipBounds.height - (topMarginPx + bottomMarginPx))

        // Anchor starts at or above the tooltip's top edge.
        else ->
          ((max(anchorBounds.top, (tooltipBounds.top + topMarginPx)) +
                min(anchorBounds.bottom, tooltipBounds.bottom - bottomMarginPx)) / 2 -
              (tooltipBounds.top + topMarginPx))
            .toFloat() / (tooltipBounds.height - (topMarginPx + bottomMarginPx))
      }

    // A center inside a margin yields a fraction outside [0, 1] before this clamp. For example, an
    // anchor center at 10 with a left margin of 16 gives -6 / 168, which becomes 0.
    return TransformOrigin(
      horizontalBias.coerceAtLeast(0f).coerceAtMost(1f),
      verticalBias.coerceAtLeast(0f).coerceAtMost(1f),
    )
  }
}
