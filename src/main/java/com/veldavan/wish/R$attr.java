/*
 * Empty class: declares no fields, so it provides no IDs.
 */
package com.veldavan.wish;

public final class R$attr {
}
