/*
 * Finds every occurrence of a query across all pages of a document, turns the quads returned for
 * each page into flipped-coordinate bounds, and keeps them as one list in reading order.
 * findTextMatches builds that list and picks a starting match, setTextMatches stores the result on
 * the handwriting view and jumps to the match, and loadHighlightTexts later turns the stored
 * result into per-page highlight rectangles. The result's currentMatchIndex indexes the whole
 * list, so it stays valid across pages.
 */
@file:JvmName("PdfTextSearchUtils")

package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.PointF
import com.artifex.mupdf.fitz.Quad
import com.nj.wellsign.young.quill.HandWriterView
import com.nj.wellsign.young.quill.Page
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView
import com.nj.wellsign.young.wellsignsdk.bean.RectX
import kotlin.math.abs

/**
 * Counts the matches on all pages before pageIndex, which gives the index of the first match at or
 * after that page; counts [2,0,3] with pageIndex 2 give 2.
 */
internal fun calculateCurrentMatchIndex(
    pageMatchCounts: List<Int>,
    pageIndex: Int,
): Int {
    if (pageIndex <= 0) return 0
    return pageMatchCounts.take(pageIndex).sum()
}

private fun compareBounds(
    first: PdfTextBounds,
    second: PdfTextBounds,
): Int {
    // Tops closer than half the taller height count as one line: two boxes of height 10 with tops
    // 700 and 704 are ordered by left.
    val tolerance = maxOf(first.height(), second.height()) * 0.5f
    val topCompare =
        if (abs(first.top - second.top) > tolerance) {
            // A larger top sorts first.
            second.top.compareTo(first.top)
        } else {
            0
        }
    return if (topCompare != 0) {
        topCompare
    } else {
        // On the same line and the same left, the larger top wins.
        first.left.compareTo(second.left).takeIf { it != 0 } ?: second.top.compareTo(first.top)
    }
}

internal fun PdfTextSearchResult.currentMatchOrNull(): PdfTextSearchMatch? {
    if (matches.isEmpty()) return null
    // Clamping keeps a stale index from throwing when the list has shrunk.
    val index = currentMatchIndex.coerceIn(0, matches.lastIndex)
    return matches[index]
}

/**
 * Returns null for a blank query, for no matches on any page, or if anything throws while
 * searching.
 */
internal fun WSPDFView.findTextMatches(query: String): PdfTextSearchResult? {
    if (query.isBlank()) return null
    return try {
        val currentPageIndex = currentPageIndex
        val pageCount = currentFilePageCount
        // Per-page counts let the starting match be placed at the current page instead of the
        // document's first hit.
        val pageMatchCounts = MutableList(pageCount) { 0 }
        val matches = buildList {
            for (pageIndex in 0 until pageCount) {
                val pageMatchQuads = searchMatchQuads(pageIndex, query)
                pageMatchCounts[pageIndex] = pageMatchQuads.quads.size
                addAll(
                    pageMatchQuads.quads.toPdfTextSearchMatches(
                        query = query,
                        pageIndex = pageIndex,
                        pageHeight = pageMatchQuads.pageHeight,
                    ),
                )
            }
        }
        if (matches.isEmpty()) return null
        PdfTextSearchResult(
            currentMatchIndex = calculateCurrentMatchIndex(pageMatchCounts, currentPageIndex),
            matches = matches,
        ).normalizeCurrentMatchIndex()
    } catch (e: Exception) {
        null
    }
}

/**
 * Replaces the page's highlights; a missing result leaves the page with none. The focused flag
 * marks the current match.
 */
internal fun HandWriterView.loadHighlightTexts(
    page: Page,
    pageView: DV_PageView,
) {
    page.highlightTexts.clear()
    page.highlightTexts.addAll(
        pdfTextSearchResult
            ?.toPageHighlightSpecs(pageView.pageIndex)
            ?.map { spec ->
                HighlightText(
                    spec.lowerLeft,
                    spec.upperRight,
                    spec.isFocused,
                )
            }
            .orEmpty(),
    )
}

internal fun PdfTextSearchResult.normalizeCurrentMatchIndex(): PdfTextSearchResult {
    if (matches.isEmpty()) {
        // An empty list can only hold index 0.
        return copy(currentMatchIndex = 0)
    }
    // An index of 5 with 3 matches becomes 2.
    return copy(currentMatchIndex = currentMatchIndex.coerceIn(0, matches.lastIndex))
}

private fun WSPDFView.refreshSearchHighlights() {
    handWriteView.pageContainer?.run()
}

private fun WSPDFView.searchMatchQuads(
    pageIndex: Int,
    query: String,
): SearchMatchQuads {
    val pdfPage = getPdfPage(pageIndex)
    return try {
        // A null search result is treated as no matches.
        val quads = pdfPage.search(query).orEmpty().toList()
        SearchMatchQuads(
            pageHeight = pdfPage.pdfHeight,
            quads = quads,
        )
    } finally {
        // The page is released even if the search throws.
        pdfPage.destroy()
    }
}

internal fun WSPDFView.setTextMatches(result: PdfTextSearchResult?) {
    val normalizedResult = result?.normalizeCurrentMatchIndex()
    handWriteView.pdfTextSearchResult = normalizedResult
    val currentMatch =
        normalizedResult?.currentMatchOrNull()
            ?: run {
                refreshSearchHighlights()
                return
            }
    jumpToPageKeepingScale(currentMatch.pageIndex, currentMatch.toRectX())
}

internal fun List<PdfTextBounds>.sortedBoundsByReadingOrder(): List<PdfTextBounds> {
    return sortedWith { first, second -> compareBounds(first, second) }
}

internal fun List<PdfTextSearchMatch>.sortedByReadingOrder(): List<PdfTextSearchMatch> {
    return sortedWith { first, second ->
        if (first.pageIndex != second.pageIndex) {
            first.pageIndex.compareTo(second.pageIndex)
        } else {
            compareBounds(first.toBounds(), second.toBounds())
        }
    }
}

private fun PdfTextSearchMatch.toBounds(): PdfTextBounds {
    return PdfTextBounds(
        left = minOf(lowerLeft.x, upperRight.x),
        top = minOf(lowerLeft.y, upperRight.y),
        right = maxOf(lowerLeft.x, upperRight.x),
        bottom = maxOf(lowerLeft.y, upperRight.y),
    )
}

internal fun PdfTextSearchResult.toPageHighlightSpecs(pageIndex: Int): List<PdfTextHighlightSpec> {
    // The index is the match's position in the whole list, so only one match in the document is
    // focused.
    return matches.mapIndexedNotNull { index, match ->
        if (match.pageIndex != pageIndex) return@mapIndexedNotNull null
        PdfTextHighlightSpec(
            lowerLeft = match.lowerLeft,
            upperRight = match.upperRight,
            isFocused = index == currentMatchIndex,
        )
    }
}

/**
 * Flips y against the page height: quad y 688..700 on an 800-high page gives top 100 and bottom
 * 112.
 */
internal fun Quad.toPdfTextBounds(pageHeight: Float): PdfTextBounds {
    val left = minOf(ll_x, ul_x, ur_x, lr_x)
    val right = maxOf(ll_x, ul_x, ur_x, lr_x)
    val top = minOf(ll_y, ul_y, ur_y, lr_y)
    val bottom = maxOf(ll_y, ul_y, ur_y, lr_y)
    return PdfTextBounds(
        left = left,
        top = pageHeight - bottom,
        right = right,
        bottom = pageHeight - top,
    )
}

private fun PdfTextBounds.toPdfTextSearchMatch(
    query: String,
    pageIndex: Int,
    pageHeight: Float,
): PdfTextSearchMatch {
    return PdfTextSearchMatch(
        searchKeyword = query,
        lowerLeft = PointF(left, bottom),
        upperRight = PointF(right, top),
        pageIndex = pageIndex,
        pageHeight = pageHeight,
    )
}

internal fun Iterable<Quad>.toPdfTextSearchMatches(
    query: String,
    pageIndex: Int,
    pageHeight: Float,
): List<PdfTextSearchMatch> {
    return map { quad ->
        quad.toPdfTextBounds(pageHeight)
            .toPdfTextSearchMatch(
                query = query,
                pageIndex = pageIndex,
                pageHeight = pageHeight,
            )
    }.sortedByReadingOrder()
}

/**
 * Flips top back against the page height: left 50, top 100, right 150, bottom 112 on an 800-high
 * page give RectX(50, 700, 100, 12).
 */
internal fun PdfTextBounds.toRectX(pageHeight: Float): RectX {
    return RectX(
        left,
        pageHeight - top,
        abs(right - left),
        abs(top - bottom),
    )
}

internal fun PdfTextSearchMatch.toRectX(): RectX {
    // toBounds takes the min and max of the two corners, so swapped corners give the same
    // rectangle.
    return toBounds().toRectX(pageHeight)
}

private fun PdfTextBounds.height(): Float {
    return abs(top - bottom)
}
