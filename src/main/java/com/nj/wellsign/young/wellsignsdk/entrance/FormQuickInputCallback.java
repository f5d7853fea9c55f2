package com.nj.wellsign.young.wellsignsdk.entrance;

import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 * @Description: 字段聚焦回调
 */
public interface FormQuickInputCallback {
    //选中选项框
    void onSelect(FormQuickInputSelectInfo item);
    //获取焦点
    void onFocus(int bkColor,String hint);
    //关闭
    void onDismiss();
    //选择图片
    void onImageChange(String formFieldId, int hqFormSignerId, String imgFilePath, String hqFormSignerName);
}
