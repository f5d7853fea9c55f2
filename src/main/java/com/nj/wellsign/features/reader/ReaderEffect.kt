package com.nj.wellsign.features.reader

/**
 * Reader 副作用事件
 */
interface ReaderEffect
