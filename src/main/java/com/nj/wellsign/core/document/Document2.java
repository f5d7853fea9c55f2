/*
 * Declares an abstract base class with no members, so it serves only as a type.
 */
package com.nj.wellsign.core.document;

public abstract class Document2 {
}
