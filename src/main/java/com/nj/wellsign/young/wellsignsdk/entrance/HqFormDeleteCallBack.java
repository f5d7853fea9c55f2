/*
 * Listener that receives the AssignUserBean removed from the process's selected signers.
 */
package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean;

/**
 * @Description: 删除流程选中的签批人
 */
public interface HqFormDeleteCallBack {
    void onDelete(AssignUserBean user);
}
