/*
 * Empty abstract type declaring no fields or methods for subclasses.
 */
package com.nj.wellsign.core.utils.ov;

public abstract class ShareBase {
}
