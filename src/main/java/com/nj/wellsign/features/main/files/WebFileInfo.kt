/*
 * One web file's build number, name, ossUrl and sequenceId, defaulting to zero or empty.
 */
package com.nj.wellsign.features.main.files

data class WebFileInfo(
    var buildNo: Int = 0,
    var fileName: String = "",
    var ossUrl: String = "",
    var sequenceId: String ="",
)
