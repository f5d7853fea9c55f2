package com.nj.wellsign.young.wellsignsdk.entrance;

import android.graphics.RectF;

import com.nj.wellsign.young.wellsignsdk.bean.FormQuickInputSelectInfo;
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail;

/*** @Package: com.nj.wellsign.young.wellsignsdk.entrance
 */
public interface HqFormQuickInputCallback {
    //插入文字
    void onTextChange(String fieldId,String text);

    //选择图片
    void onImageChange(String filePath,HqFormDetail detail);

    //已选中
    void onSelect(FormQuickInputSelectInfo selectInfo);

    //关闭
    void onDismiss();

    //清空内容
    void onClearContent(HqFormDetail detail);

    //聚焦回调
    void onFocus(String type,int layoutId,RectF rectF);

    //代传签名或印章
    void onUpdate(FormQuickInputSelectInfo selectInfo);

}
