/*
 * Holds a tab's views plus its two icons and two colors, and switches the views between them.
 */
package com.nj.wellsign.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

/** One bottom tab of the main screen: its icon and label, drawn chosen or not. */
public class TabHolder {
    private ImageView icon;
    private TextView text;
    private int normalIcon;
    private int selectedIcon;
    private int normalColor;
    private int selectedColor;

    /**
     * Must be called before activate or deactivate, which use these views.
     */
    public void bindViews(ImageView icon, TextView text) {
        this.icon = icon;
        this.text = text;
    }

    public void setIcons(int normalIcon, int selectedIcon) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * Icons and colors left unset are 0, which clears the image and gives a transparent label.
     */
    public void activate() {
        icon.setImageResource(selectedIcon);
        text.setTextColor(selectedColor);
    }

    public void deactivate() {
        icon.setImageResource(normalIcon);
        text.setTextColor(normalColor);
    }
}
