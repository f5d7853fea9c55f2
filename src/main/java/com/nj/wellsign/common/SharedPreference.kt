/*
 * Top-level string constants: SHARED_PREFERENCE_FILE_NAME names a preference file and the rest are
 * key strings, with no logic or state.
 */
package com.nj.wellsign.common

const val SHARED_PREFERENCE_FILE_NAME = "wellsign"
const val TOKEN_KEY = "token"
const val PARSE_TOKEN_KEY = "parse_token"
const val TOKEN_DATA_KEY = "token_data"
const val USER_INFO_KEY = "user_info"
const val AUTO_LOGIN_KEY = "auto_login"
/**
 * Unlike the other values, this one keeps the _key ending in its text.
 */
const val READER_TYPE_KEY = "reader_type_key"

const val SHOW_MAIN_GUIDE_KEY = "main_guide"

// 搜索关键字
const val FILE_OBJECT_SEARCH_KEYS_KEY = "file_object_search_keys"

// 完成的签署文件展示类型
const val FINISHED_SIGN_SHOW_TYPE_KEY = "finish_sign_show_type"

// sdko token
const val SDKO_TOKEN_KEY = "sdko_token"

// sdko 是否已经初始化
const val SDKO_INIT_FLAG_KEY = "sdko_init_flag"

// 分享联系人后是否跳过弹出明确
const val SKIP_CONTACT_SHARE_SUCCESS_REMINDER_KEY = "skip_contact_share_success_reminder"
