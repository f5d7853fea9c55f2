/*
 * Opens an envelope that was sent for others to sign. It fetches the envelope by id, checks every
 * attachment's URLs and sequence id, and downloads any attachment whose local record is missing or
 * stale. If a reader is already in the task, it only closes SignDetailActivity; otherwise it asks
 * for the password and then starts the reader. The shared handler catches any throwable raised
 * along the way: it logs the error, hides the loading indicator and shows an error toast.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.i
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.activity.OthersSignReaderActivity
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.LocalDataManager
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object OthersSignDocuments : InternalDocuments() {

    fun open(objectId: String?, fileIndex: Int = 0,
    		 showLoading: ((Boolean, String?) -> Unit)? = null) {
    	// A null or empty id returns at once, without calling showLoading at all.
    	if (objectId.isNullOrEmpty()) return

        // This handler is the only place where loading is turned off after a failure. That
        // includes every explicit throw below.
        val handler = CoroutineExceptionHandler { _, throwable ->
            e("待他人签打开文件, " + throwable.message)
    		showLoading?.invoke(false, null)

			TipsToast.error(throwable.message)
		}
		// The work runs on the Main dispatcher so that showLoading and starting activities can
		// touch the UI. Suspending calls such as isNeedDownload move to IO themselves.
		GlobalScope.launch(Dispatchers.Main + handler) {
    		val envelope: ParseObject? = parseRepository.getByIdWithSessionToken(FileType.OthersSign, objectId)
            if (envelope == null) {
                throw Throwable("No parse object found with object id $objectId!")
            }
            this@OthersSignDocuments.i("待他人签打开文件, parseObject = $envelope")

    		// The bucket name comes from the envelope's "bucketName" first and from TokenManager
    		// second. If both are null, the throw goes to the handler.
    		var bucketName = envelope.getString("bucketName") ?:
    						 TokenManager.getBucketName() ?:
    						 throw Throwable("Bucket name must not be null or empty!")
			this@OthersSignDocuments.i("待他人签打开文件，bucketName = $bucketName")

			val docAttachments = envelope.attachments ?: throw Throwable("No attachment found for opening!")

			// Attachments are checked one after another. If one fails, the rest are skipped and no
			// reader is opened.
			docAttachments.forEachIndexed { index, document ->
				this@OthersSignDocuments.i("待他人签打开文件, 开始校验第${index + 1}/${docAttachments.size}个文件。")

				// originUrl is preferred over ossUrl, and its suffix is swapped for "pdf" before
				// it is used as the download source.
				val originUrl = document.originUrl ?: document.ossUrl
				val reformattedOriginUrl = originUrl?.replaceSuffix("pdf")
							?: throw Throwable("Origin url must not be null or empty!")
				val renderingUrl = document.renderingUrl ?: throw Throwable("Rendering url must not be null or empty!")
				val docSequenceId = document.sequenceId
							?: throw Throwable("Sequence id must not be null or empty")

				ensureAttachmentDownloaded(document, reformattedOriginUrl, renderingUrl, bucketName, docSequenceId, showLoading)

				this@OthersSignDocuments.i("待他人签打开文件, 校验第${index + 1}/${docAttachments.size}个文件完成。")
			}

    		// When a reader already exists, fileIndex is ignored and the envelope is not reopened.
    		if (ActivityManager.isActivityExistsInTask(OthersSignReaderActivity::class.java)) {
				ActivityManager.finishActivity(SignDetailActivity::class.java)

				showLoading?.invoke(false, null)
			} else {
				showLoading?.invoke(false, null)
    			processOpeningDocument(envelope, fileIndex)
    		}
		}
	}

	private suspend fun ensureAttachmentDownloaded(attachment: Attachment, originUrl: String, renderingUrl: String,
								   bucketName: String, sequenceId: String, showLoading: ((Boolean, String?) -> Unit)?) {
		val needDownload = isNeedDownload(attachment)
		i("待他人签打开文件, 是否需要下载文件：$needDownload")
		if (!needDownload) return

		showLoading?.invoke(true, null)

		// The parent folder of renderingUrl, the local target path, must exist before the download
		// writes into it.
		renderingUrl.substringBeforeLast("/").mkFolder()
			?: throw Throwable("Can't create origin folder!")

		i("待他人签打开文件, 下载文件：originUrl = $originUrl")

		i("待他人签打开文件, 下载文件：renderingUrl = $renderingUrl")

		val ossUrl = ensureOssUrlRelative(originUrl)
		downloadAliyunOssObject(bucketName, ossUrl, renderingUrl, false)
		i("待他人签打开文件, 下载文件：原始文件下载完成")

		// The local record is updated only after the download returns. A failed download therefore
		// leaves the attachment to be downloaded again next time.
		updateLocalParseDatabase(sequenceId, originUrl)
    }

	private suspend fun isNeedDownload(attachment: Attachment): Boolean = withContext(Dispatchers.IO) {
		// With no local record, the file is always downloaded.
		val localObject = LocalDataManager.getLocalParseObject(attachment.sequenceId) ?: return@withContext true

		// 服务器中的ossUrl和本地保存的ossUrl不一致时，说明服务器中的文件已更新，需要重新下载。
		val boo = localObject.getString("ossUrl") == attachment.ossUrl

		this@OthersSignDocuments.i("待他人签打开文件, 是否需要下载文件，本地保存的ossUrl和服务器ossUrl是否一致：$boo")

		if (!boo) return@withContext true

		val renderingUrl = attachment.renderingUrl ?: return@withContext true
		val f1 = File(renderingUrl).exists()

		this@OthersSignDocuments.i("待他人签打开文件, 是否需要下载文件，本地是否已经下载了待签文件：$f1")

		// For example, if the ossUrls match but the rendering file was deleted, f1 is false and
		// this returns true.
		!f1
    }

    private suspend fun processOpeningDocument(parseObject: ParseObject, fileIndex: Int) {
		// The reader starts only when verifyPassword returns true. Loading has already been hidden
		// by then.
		if (verifyPassword(parseObject)) {
			OthersSignReaderActivity.start(parseObject, fileIndex)
		}
	}
}
