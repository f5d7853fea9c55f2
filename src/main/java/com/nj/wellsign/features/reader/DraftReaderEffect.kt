/*
 * Narrows the shared reader effect type to effects of the draft reader.
 */
package com.nj.wellsign.features.reader

interface DraftReaderEffect : ReaderEffect
