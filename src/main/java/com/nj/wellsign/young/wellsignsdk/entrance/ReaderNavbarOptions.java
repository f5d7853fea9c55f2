/*
 * Holds the reader navigation bar's color and opacity. setBarColor adds a leading '#' when it is
 * missing. The opacity defaults to -1 and is stored without range checks.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

public class ReaderNavbarOptions {
    private String barColor="#EFAD00";
    private int barOpacity = -1;

    public String getBarColor() {
		return barColor;
	}

	public void setBarColor(String barColor) {
		if(barColor.startsWith("#")==false) {
			this.barColor = "#"+barColor;
		}else {
			this.barColor = barColor;
		}

	}

	public int getBarOpacity() {
		return barOpacity;
	}
	public void setBarOpacity(int barOpacity) {
		this.barOpacity = barOpacity;
	}


}
