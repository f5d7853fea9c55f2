/*
 * A contract for cloning the sign grid named by gridFormId; implementations supply the behaviour.
 */
package com.nj.wellsign.features.reader.domain.usecase

interface ICloneSignGridWindowService {
    fun cloneSignGrid(emptyPageCount: Int, coverPage: Boolean, gridFormId: String)
}
