/*
 * Tests paging of the user's file templates in TemplateManagerViewModel against a proxy
 * FileTemplateRepository. The proxy serves slices of an in-memory list and rejects any method but
 * getFileTemplatePagination. The test loads two pages, then adds a newer template at the front. It
 * refreshes and loads more, and expects the shown list to equal the store with no repeats or gaps.
 */
package com.nj.wellsign.features.template

import android.os.Looper
import com.nj.wellsign.common.repository.FileTemplateRepository
import com.nj.wellsign.common.repository.SignFlowRepository
import com.nj.wellsign.features.reader.domain.usecase.UploadOssObjectUseCase
import com.nj.wellsign.features.reader.domain.usecase.UploadWsopObjectUseCase
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The user's file templates come a page at a time; a refresh reloads what is shown and the next page follows it. */
@RunWith(RobolectricTestRunner::class)
class UserFileTemplatePagingTest {

    /** The server's list, newest first. */
    private val stored = (15 downTo 1).map { FileTemplate(userFileId = "f$it") }.toMutableList()

    /**
     * args[1] is the 1-based page and args[2] the page size. For example, page 2 of size 10 drops
     * 10 items and takes up to 10, giving f5 down to f1.
     */
    private val repository = Proxy.newProxyInstance(
        FileTemplateRepository::class.java.classLoader, arrayOf(FileTemplateRepository::class.java)
    ) { _, method, args ->
        check(method.name == "getFileTemplatePagination") { "unexpected ${method.name}" }
        val page = args[1] as Int
        val pageCount = args[2] as Int
        FileTemplatePaginationState(items = stored.drop((page - 1) * pageCount).take(pageCount))
    } as FileTemplateRepository

    /**
     * The SignFlowRepository proxy throws on any call, so paging must never reach it.
     */
    private val model = TemplateManagerViewModel(
        UploadOssObjectUseCase(), UploadWsopObjectUseCase(),
        Proxy.newProxyInstance(SignFlowRepository::class.java.classLoader, arrayOf(SignFlowRepository::class.java)) { _, method, _ ->
            error("unexpected ${method.name}")
        } as SignFlowRepository,
        repository,
    )

    /**
     * Drains the main looper first, so the list read reflects the last request.
     */
    private fun shown(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return model.uiState.value.userFileTemplatePaginationState.items.map { it.userFileId }
    }

    @Test
    fun aRefreshAfterANewTemplateThenLoadingMoreShowsEachTemplateOnce() {
        model.refreshUserFileTemplates()
        // The first page holds 10 of the 15 stored templates.
        assertEquals(10, shown().size)
        model.loadMoreUserFileTemplates()
        // The second page brings the remaining 5.
        assertEquals(15, shown().size)

        // f16 goes in front, pushing every other item one place down, so f6 moves from the first
        // page to the second.
        stored.add(0, FileTemplate(userFileId = "f16"))
        model.refreshUserFileTemplates()
        shown()
        model.loadMoreUserFileTemplates()
        // After the refresh and one more page, all 16 ids must appear exactly once, in store
        // order.
        assertEquals(stored.map { it.userFileId }, shown())
    }
}
