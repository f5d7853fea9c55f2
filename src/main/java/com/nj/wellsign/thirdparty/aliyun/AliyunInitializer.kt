/*
 * Starts the RUM SDK and registers a provider that turns OkHttp traffic into text records for it.
 * initAliyunRUM configures the service, picks PROD or LOCAL from AppHelper.isProduction(), starts
 * the SDK, sets the user name and then registers the provider. For a request the provider writes a
 * "--> METHOD URL" line, plus the body when it looks like text. For a response it writes a "<--
 * code message URL" line, plus up to 150 KiB of body, inflating gzip and re-rendering JSON.
 * Request headers are passed through unchanged, and response headers are reported as an empty map.
 */
package com.nj.wellsign.thirdparty.aliyun

import android.app.Application
import com.alibaba.fastjson2.JSONObject
import com.tordenix.rum.AlibabaCloudRum
import com.tordenix.rum.core.ResourceSnapshotProvider
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.manager.UserInfoManager
import java.io.EOFException
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

object AliyunInitializer {
    /**
     * Limit on the response bytes peeked for a record: 150 × 1024 = 153,600 bytes.
     */
    private const val MAX_BODY_BYTES = 150 * 1024L

    fun initAliyunRUM(context: Application) {
        AlibabaCloudRum.withServiceId("<RUM_SERVICE_ID>")
            .withWorkspace("<RUM_WORKSPACE>")
            .withEndpoint("https://rum-endpoint.example")
            .withEnvironment(
                if (AppHelper.isProduction())
                    AlibabaCloudRum.Env.PROD
                else
                    AlibabaCloudRum.Env.LOCAL
            ).start(context)
        // The user number is read once, when this runs; a later change in UserInfoManager does not
        // reach the SDK unless this is called again.
        AlibabaCloudRum.setUserName(UserInfoManager.getHaoqianNo())
        //注册
        AlibabaCloudRum.setOkHttp3ResourceSnapshotProvider(OkHttpSnapshotProvider)
    }

    private object OkHttpSnapshotProvider :
        ResourceSnapshotProvider {
        /**
         * True only when Content-Encoding is present and is neither identity nor gzip, e.g. "br"
         * or "deflate". gzip is excluded because responseBody inflates it itself, and a missing
         * header means a plain body.
         */
        fun Response.isEncodedBody(): Boolean {
            val contentEncoding = header("Content-Encoding") ?: return false
            return !contentEncoding.equals("identity", ignoreCase = true) &&
                    !contentEncoding.equals("gzip", ignoreCase = true)
        }

        /**
         * Copies at most the first 64 bytes into a separate buffer, so the receiver's bytes stay
         * unread, then decodes up to 16 UTF-8 code points. Any control character other than
         * whitespace, such as NUL, marks the body binary. A buffer that runs out first counts as
         * printable. An EOFException from a multi-byte sequence cut at the 64-byte boundary counts
         * as not printable.
         */
        fun Buffer.isPrintableBody(): Boolean {
            return try {
                val prefix = Buffer()
                copyTo(prefix, 0, size.coerceAtMost(64))
                repeat(16) {
                    if (prefix.exhausted()) return true
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) &&
                        !Character.isWhitespace(codePoint)
                    ) return false
                }
                true
            } catch (e: EOFException) {
                false
            }
        }

        @Throws(IOException::class)
        override fun requestBodyForRequest(request: Any): String? {
            // An argument that is not an OkHttp Request yields null, so no record text is produced
            // for it.
            val request = request as? Request ?: return null
            return StringBuilder().apply {
                append("--> ${request.method} ${request.url}")
                val requestBody = request.body
                if (requestBody != null) {
                    appendLine()
                    val buffer = Buffer()
                    // Serialising into a local Buffer gives the bytes to inspect; a body that
                    // fails to write throws IOException out of this method, as declared.
                    requestBody.writeTo(buffer)
                    val charset = requestBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                    if (buffer.isPrintableBody()) {
                        // Reads from a clone so buffer keeps its bytes; a non-printable body
                        // leaves only the request line.
                        append(buffer.clone().readString(charset))
                    }
                }
            }.toString()
        }

        override fun requestHeaders(headers: Map<*, *>): Map<*, *> {
            return headers
        }

        override fun responseBody(response: Any): String? {
            val response = response as? Response ?: return null
            val body = response.body ?: return null
            return try {
                StringBuilder().apply {
                    append("<-- ${response.code} ${response.message} ${response.request.url}")
                    if (response.isEncodedBody()) {
                        appendLine().append("<-- END HTTP (encoded body omitted)")
                        return@apply
                    }
                    // peekBody copies at most MAX_BODY_BYTES without consuming the response's own
                    // stream, so the app can still read the full body afterwards.
                    val source = response.peekBody(MAX_BODY_BYTES).source()
                    source.request(MAX_BODY_BYTES)
                    val buffer = source.buffer.clone()
                    // A gzip body is inflated from a clone before the text check. An error while
                    // inflating lands in the catch, and the whole record becomes null.
                    val content = if ("gzip".equals(response.header("Content-Encoding"), true)) {
                        GzipSource(buffer.clone()).use { Buffer().apply { writeAll(it) } }
                    } else {
                        buffer
                    }
                    if (!content.isPrintableBody()) {
                        appendLine().append("<-- END HTTP (binary ${content.size}-byte body omitted)")
                    } else {
                        val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                        val responseBodyString = if (content.size != 0L) {
                            content.clone().readString(charset)
                        } else {
                            ""
                        }
                        // If fastjson2 parses the text, the parsed object's toString() is
                        // appended; otherwise the raw text is. An empty body adds nothing after
                        // the status line.
                        val responseBodyJson = runCatching { JSONObject.parse(responseBodyString) }
                            .getOrNull() ?: responseBodyString
                        if (responseBodyString.isNotEmpty()) {
                            appendLine()
                            append(responseBodyJson.toString())
                        }
                    }
                }.toString()
            } catch (e: Exception) {
                // Any exception, from peeking, inflating or decoding, returns null instead of a
                // partial record.
                null
            }
        }

        override fun responseHeaders(headers: Map<*, *>): Map<*, *> {
            // Response headers are always replaced by an empty map, so none are reported.
            return mutableMapOf<Any, Any>()
        }
    }
}
