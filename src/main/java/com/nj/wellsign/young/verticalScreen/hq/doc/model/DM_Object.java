/*
 * Mutable pair of an index and a page view; both are set at construction and can be replaced later
 * through the setters.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;

public class DM_Object {
	
	private int index;	
	private DV_PageView pageView;
	
	public DM_Object(int index, DV_PageView pageView){
		this.index = index;
		this.pageView = pageView;
	}
	
	public int getIndex() {
		return index;
	}
	
	public DV_PageView getPageView() {
		return pageView;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setPageView(DV_PageView pageView) {
		this.pageView = pageView;
	}

}
