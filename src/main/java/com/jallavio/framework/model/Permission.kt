/*
 * Pairs each Android manifest permission string, held in permissionType, with a Chinese label,
 * held in permissionName, so a caller can pass the string to permission APIs and show the label to
 * the user. Labels are not unique, and the READ_MEDIA_ constants exist only when compiling against
 * API 33 or later.
 */
package com.jallavio.framework.model

import android.Manifest

/**
 * Grouping or deduplicating by permissionName merges entries, because both storage entries share
 * one label and both location entries share another.
 */
enum class Permission(val permissionType: String, val permissionName: String) {

    //存储
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "存储"),
    /**
     * Same label as READ_EXTERNAL_STORAGE, so showing labels for both denied permissions lists it
     * twice.
     */
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),

    //相机
    CAMERA(Manifest.permission.CAMERA, "相机"),

    //录音
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "录音"),

    //定位
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "定位"),
    /**
     * Same label as ACCESS_FINE_LOCATION.
     */
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "定位"),

    //读取设备信息
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "设备信息"),

    //读取联系人
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, "读取联系人"),

    //拨打电话
    CALL_PHONE(Manifest.permission.CALL_PHONE, "拨打电话"),

    //联系人
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, "联系人"),

    //获取账户
    GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS, "获取账户"),

    //获取网络状态
    ACCESS_NETWORK_STATE(Manifest.permission.ACCESS_NETWORK_STATE, "获取网络状态"),

    //获取WiFi状态
    ACCESS_WIFI_STATE(Manifest.permission.ACCESS_WIFI_STATE, "获取wifi状态"),

    //改变WiFi状态
    CHANGE_WIFI_STATE(Manifest.permission.CHANGE_WIFI_STATE, "改变wifi状态"),

    //改变网络状态
    CHANGE_NETWORK_STATE(Manifest.permission.CHANGE_NETWORK_STATE, "改变网络状态"),

    //蓝牙
    BLUETOOTH(Manifest.permission.BLUETOOTH, "蓝牙"),
    /**
     * Unlike the storage and location pairs, the two Bluetooth entries carry different labels.
     */
    BLUETOOTH_ADMIN(Manifest.permission.BLUETOOTH_ADMIN, "蓝牙管理"),

    //互联网
    INTERNET(Manifest.permission.INTERNET, "互联网"),

    //NFC
    NFC(Manifest.permission.NFC, "NFC"),

    //振动
    VIBRATE(Manifest.permission.VIBRATE, "振动"),

    //日历
    READ_CALENDAR(Manifest.permission.READ_CALENDAR, "读取日历"),
    /**
     * Calendar read and write get separate labels.
     */
    WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, "写入日历"),

    //通话记录
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG, "读取通话记录"),
    WRITE_CALL_LOG(Manifest.permission.WRITE_CALL_LOG, "写入通话记录"),

    //SIP
    USE_SIP(Manifest.permission.USE_SIP, "使用SIP"),

    //外呼
    PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, "处理外呼"),

    //传感器
    BODY_SENSORS(Manifest.permission.BODY_SENSORS, "身体传感器"),

    //短信
    SEND_SMS(Manifest.permission.SEND_SMS, "发送短信"),
    /**
     * Each SMS and MMS entry has its own label.
     */
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, "接收短信"),
    READ_SMS(Manifest.permission.READ_SMS, "读取短信"),
    RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH, "接收WAP推送"),
    RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, "接收彩信"),

    //读取媒体(音频/视频)
    READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO, "读取媒体(音频/视频)"),
    //读取媒体(音频)
    READ_MEDIA_AUDIO(Manifest.permission.READ_MEDIA_AUDIO, "读取媒体(音频)"),
    //读取媒体(图片)
    READ_MEDIA_IMAGE(Manifest.permission.READ_MEDIA_IMAGES, "读取媒体(图片)"),
}
