/*
 * Empty subclass of UmengMeizuPushReceiver, so all behaviour is inherited from that library class.
 */
package com.nj.wellsign;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {

}
