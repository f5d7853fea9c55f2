// Stand-in for Aliyun face verification's facade factory (no registry serves that SDK).
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
