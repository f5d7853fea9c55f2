/*
 * Mutable model of a photo that can be selected. selectCount is static, so every Photo instance
 * shares it.
 */
package com.nj.wellsign.model.photo;

public class Photo
{
	public String photoPath;
	public boolean isSelected;

	public int orderOdSelection;
	public static int selectCount;
}
