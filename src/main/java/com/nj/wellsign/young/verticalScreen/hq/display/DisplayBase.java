/*
 * An empty abstract base class with no fields or methods of its own.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

public  abstract  class DisplayBase {
}
