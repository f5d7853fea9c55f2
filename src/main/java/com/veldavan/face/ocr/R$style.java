/*
 * Declares no fields; no style IDs are defined in this class.
 */
package com.veldavan.face.ocr;

public final class R$style {
}
