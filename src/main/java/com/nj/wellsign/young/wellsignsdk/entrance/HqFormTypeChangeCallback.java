/*
 * Listener reporting the selected index, its system id, a real name and an AssignUserBean.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;

/**
 * @Description: 类型变化回调
 */
public interface HqFormTypeChangeCallback {
    void onChange(int selectIndex, int selectSysId, String realName, AssignUserBean user);
}
