/*
 * Lists four scrawl modes: read, write, erase and clear.
 */
package com.nj.wellsign.features.reader.domain.model

enum class ScrawlType {
    READ,
    WRITE,
    ERASE,   //擦除
    CLEAR   //清空
}
