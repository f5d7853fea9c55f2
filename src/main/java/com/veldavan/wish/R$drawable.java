/*
 * Declares no drawable IDs; the class has an empty body.
 */
package com.veldavan.wish;

public final class R$drawable {
}
