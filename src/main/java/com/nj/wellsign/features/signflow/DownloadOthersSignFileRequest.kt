/*
 * Holds request parameters and turns them into a map. fileInfo and listTab are always included,
 * while the three optional strings go in only when non-empty. toString writes each field on its
 * own tab-indented line.
 */
package com.nj.wellsign.features.signflow

data class DownloadOthersSignFileRequest(
    val fileInfo: String = "",
    val listTab: Int = 2,
    val title: String? = null,
    val teamId: String? = null,
    val smsId: String? = null,
) {
    fun asHashMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("fileInfo", fileInfo)
            put("listTab", listTab)
            // Null and empty values are both omitted, never sent as empty entries.
            if (!title.isNullOrEmpty()) put("title", title)
            if (!teamId.isNullOrEmpty()) put("teamId", teamId)
            if (!smsId.isNullOrEmpty()) put("smsId", smsId)
        }
    }

    override fun toString(): String {
        return buildString {
            var fields = ""
            fields += "\tfileInfo = $fileInfo,\n"
            fields += "\tlistTab = $listTab,\n"
            fields += "\ttitle = $title,\n"
            fields += "\tteamId = $teamId,\n"
            fields += "\tsmsId = $smsId\n"
            append("DownloadSigningFileRequest(\n$fields)")
        }
    }
}
