/*
 * Listener given one value and a list of values when the popup closes.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import java.util.List;

/**
 * @Description: 弹框消失回调
 */
public interface PopuDismissCallback {
    void trigger(String val, List<String> vals);
}
