/*
 * Empty class; declares no dimension ID fields at all.
 */
package com.veldavan.wish;

public final class R$dimen {
}
