/*
 * A singleton ExternalDocuments that adds no members of its own.
 */
package com.nj.wellsign.core.document

object PdfDocuments : ExternalDocuments()
