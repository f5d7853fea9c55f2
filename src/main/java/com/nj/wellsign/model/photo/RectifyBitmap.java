/*
 * Wraps a Bitmap with a selection flag that starts as true for each new instance.
 */
package com.nj.wellsign.model.photo;

import android.graphics.Bitmap;

public class RectifyBitmap
{
	public Bitmap bitmap;
	public boolean ifSelect = true;

	public RectifyBitmap (Bitmap bitmap){
		this.bitmap = bitmap;
	}

}
