/*
 * Empty final class with no fields, so it supplies no IDs.
 */
package com.veldavan.face.ocr;

public final class R$attr {
}
