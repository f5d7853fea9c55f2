// Stands in for banner 1.x (com.youth.banner): OnBannerListener.
package com.youth.banner.listener;

/** Told which image (index in the list given to setImages) the user tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
