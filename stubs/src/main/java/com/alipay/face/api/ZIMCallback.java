// Stand-in for Aliyun face verification's result callback (no registry serves that SDK).
package com.alipay.face.api;

public interface ZIMCallback {

    boolean response(ZIMResponse response);
}
