/*
 * Holds no color IDs; the class body declares nothing.
 */
package com.veldavan.wish;

public final class R$color {
}
