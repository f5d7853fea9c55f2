/*
 * Listener given the list of form type integers chosen when the popup closes.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import java.util.List;

/**
 * @Description: 选择字段弹框消失回调
 */
public interface PopuHqFormSelectDismissCallback {
    void trigger(List<Integer> hqFormTypes);
}
