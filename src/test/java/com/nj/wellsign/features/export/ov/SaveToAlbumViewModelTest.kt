/*
 * Checks how SaveToAlbumViewModel's page selection reacts to its three update calls, starting from
 * 35 pages that are all selected. The long-image mode must keep only the first 30 pages.
 * Select-all must reselect all of them, and the select-all flag must follow single taps on one
 * page.
 */
package com.nj.wellsign.features.export.ov

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SDKORepositoryImpl
import com.nj.wellsign.features.export.PDFBitmap
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SaveToAlbumViewModelTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
    }

    /**
     * Counts the selected pages; the !! fails the test if the pages have not been set.
     */
    private fun selected(model: SaveToAlbumViewModel) = model.pdfBitmapsLiveData.value!!.count { it.isSelected }

    @Test
    fun aLongImageKeepsTheFirstThirtyPagesAndSelectAllFollowsSingleTaps() {
        val model = SaveToAlbumViewModel(SDKORepositoryImpl())
        // Sets the pages directly, with page indices 0 to 34 and all of them selected.
        model.pdfBitmapsLiveData.value = List(35) { PDFBitmap(isSelected = true, pageIndex = it) }

        model.updateSaveAsLongImageState()
        assertEquals(30, selected(model))
        // Pages 0 to 29 stay selected and pages 30 to 34 are cleared.
        assertEquals(List(35) { it < 30 }, model.pdfBitmapsLiveData.value!!.map { it.isSelected })

        model.updateSelectAllState()
        assertEquals(35, selected(model))
        // Tapping one page when all are selected clears the select-all flag, and tapping it again
        // sets the flag back.
        model.updateSelectState(3)
        assertEquals(false, model.selectAllLiveData.value)
        model.updateSelectState(3)
        assertEquals(true, model.selectAllLiveData.value)
    }
}
