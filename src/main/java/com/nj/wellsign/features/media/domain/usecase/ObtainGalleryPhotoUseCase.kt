/*
 * Loads images from the external image store as LocalMedia entries. It can do this by a paged
 * MediaStore query, newest first, or by a full load through PictureSelector's data-source query,
 * and it can also look up the content URI that matches a LocalMedia path. The paged query and the
 * lookup both build each URI by appending the row _id to the images content URI. The class keeps
 * no state between calls.
 */
package com.nj.wellsign.features.media.domain.usecase

import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import com.blankj.utilcode.util.LogUtils

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import com.luck.picture.lib.interfaces.OnQueryDataSourceListener

import com.luck.picture.lib.entity.LocalMedia

import com.luck.picture.lib.config.SelectMimeType

import com.luck.picture.lib.basic.PictureSelector

class ObtainGalleryPhotoUseCase @Inject constructor() {

    /**
     * Returns one zero-based page of images, newest first. The offset is page * pageSize, so page
     * 2 with pageSize 30 skips 60 rows and takes at most 30. Row id 42 becomes
     * EXTERNAL_CONTENT_URI/42 before it is wrapped in a LocalMedia.
     */
    private fun fetchGalleryMedia(context: Context, page: Int, pageSize: Int): List<LocalMedia> {
        val projection = arrayOf("_id")
        val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val offset = page * pageSize
        val contentResolver = context.contentResolver
        var mediaList: MutableList<LocalMedia> = ArrayList()
        // From Android Q, paging is passed as ContentResolver query arguments: sort by date_added,
        // direction 1 (descending), then limit and offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val queryArgs = Bundle()
            queryArgs.putStringArray("android:query-arg-sort-columns", arrayOf("date_added"))
            queryArgs.putInt("android:query-arg-sort-direction", 1)
            queryArgs.putInt("android:query-arg-limit", pageSize)
            queryArgs.putInt("android:query-arg-offset", offset)
            // A null cursor leaves the list empty, so on Q and later the fallback is skipped and
            // an empty list is returned.
            contentResolver.query(contentUri, projection, queryArgs, null)?.use { cursor ->
                val columnIndexID = cursor.getColumnIndexOrThrow("_id")
                while (cursor.moveToNext()) {
                    val uri: Uri = ContentUris.withAppendedId(contentUri, cursor.getLong(columnIndexID))
                    mediaList.add(LocalMedia.generateLocalMedia(context, uri.toString()))
                }
            }
        }
        // Fall back to a sort-order clause when the paging arguments are unavailable or were not applied
        if (mediaList.size > pageSize || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The list is replaced so that rows from the first query are not mixed into the
            // fallback page.
            mediaList = ArrayList()
            contentResolver.query(
                contentUri,
                projection,
                null,
                null,
                "date_added DESC LIMIT $pageSize OFFSET $offset"
            )?.use { cursor ->
                val columnIndexID = cursor.getColumnIndexOrThrow("_id")
                while (cursor.moveToNext()) {
                    val uri: Uri = ContentUris.withAppendedId(contentUri, cursor.getLong(columnIndexID))
                    mediaList.add(LocalMedia.generateLocalMedia(context, uri.toString()))
                }
            }
        }
        LogUtils.d("fetchGalleryMedia: page=$page, pageSize=$pageSize, offset=$offset, count=${mediaList.size}")
        return mediaList
    }

    /**
     * Runs on the IO dispatcher and suspends until PictureSelector's listener hands back its list,
     * which is returned as is. Page strategy is enabled with Int.MAX_VALUE as the page size
     * argument. No cancellation handler is registered, so cancelling only abandons the wait.
     */
    suspend operator fun invoke(context: Context): List<LocalMedia> {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                val init = PictureSelector.create(context)
                val request = init.dataSource(SelectMimeType.ofImage())
                val listener = object : OnQueryDataSourceListener<LocalMedia> {
                    override fun onComplete(imageAssetsList: List<LocalMedia>) {
                        continuation.resume(imageAssetsList)
                    }
                }
                // The continuation may be resumed only once; a second onComplete call would make
                // resume throw.
                request.isPageStrategy(true, Int.MAX_VALUE).obtainMediaData(listener)
            }
        }
    }

    /**
     * Scans every image _id, with no selection or sort, and returns the first URI whose string
     * equals photo.path. It returns null if the cursor is null or no row matches. Only paths
     * shaped like EXTERNAL_CONTENT_URI/<id> can match, so a file-system path never does.
     */
    fun getPhotoUri(context: Context, photo: LocalMedia): Uri? {
        val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID
        )
        val selectionArgs: Array<String>? = null
        val cursor: Cursor? = context.contentResolver.query(
            contentUri,
            projection,
            null,
            selectionArgs,
            null
        )

        // use closes the cursor on every exit, including the early return@use from inside the
        // loop.
        return cursor?.use {
            val columnIndexID = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (it.moveToNext()) {
                val id: Long = it.getLong(columnIndexID)
                val uri: Uri = ContentUris.withAppendedId(contentUri, id)
                if (uri.toString() == photo.path) return@use uri
            }
            null
        }
    }
}
