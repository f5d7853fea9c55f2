/*
 * Declares no fields, so no drawable IDs come from this class.
 */
package com.veldavan.face.ocr;

public final class R$drawable {
}
