/*
 * Declares an abstract base class with no members or state, used only as a type.
 */
package com.nj.wellsign.core.extension;

public abstract class ExtensionProvider {
}
