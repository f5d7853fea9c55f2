/*
 * Declares PdfEditorActivity as an empty class with no members.
 */
package com.nj.wellsign.features.pdfeditor

class PdfEditorActivity
