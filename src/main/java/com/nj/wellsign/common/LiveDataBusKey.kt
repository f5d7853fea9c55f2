/*
 * Defines top-level compile-time string constants, one per key, with no logic or state. Each value
 * is its constant's name in lowercase without any trailing _KEY, and all values here are distinct.
 * Because they are const val, the strings are inlined where they are used.
 */
package com.nj.wellsign.common

const val IMPORT_DOCUMENT_URL_KEY = "import_document_url"
const val CONVERT_DOCUMENT_URL_KEY = "convert_document_url"
const val DELETE_CONVERT_DOCUMENT_URL_KEY = "delete_convert_document_url"
const val IMPORT_FILE_TEMPLATE_URL_KEY = "import_file_template_url"
const val CONVERT_FILE_TEMPLATE_URL_KEY = "convert_file_template_url"
const val START_SIGN_CONVERT_DOCUMENT_URL_KEY = "start_sign_convert_document_url"
const val START_SIGN_IMPORT_DOCUMENT_URL_KEY = "start_sign_import_document_url"
const val IMPORT_DOCUMENT_LIST_KEY = "import_document_list"
const val AUTO_FILL_INVOICING_KEY = "auto_fill_invoicing"
const val ADD_SEAL_SUCCEED_KEY = "add_seal_succeed"
const val REFRESH_USER_INFO_KEY = "refresh_user_info"
const val HANDLER_SCAN_RESULT_KEY = "handler_scan_result"
const val NETWORK_CONNECT_STATUS_KEY = "network_connect_status"
const val CROP_HEAD_IMAGE_PATH_KEY = "crop_head_image_path"
const val REFRESH_TEAM_TEMPLATE_LIST_KEY = "refresh_team_template_list"
const val REFRESH_SELF_TEMPLATE_LIST_KEY = "refresh_self_template_list"
const val REFRESH_ADDRESS_BOOK_KEY = "refresh_address_book"
const val REFRESH_CONTACT_REMARK_KEY = "refresh_contact_remark"
const val TOGGLE_HOME_TAB_KEY = "toggle_home_tab"
const val REFRESH_START_SIGN_SELECT_USER_LIST_KEY = "refresh_start_sign_select_user_list"
/**
 * The REFRESH_SPECIFIED_* group and the REFRESH_FILE_* group below cover the same four categories
 * (self sign, others sign, draft, finished) under different strings, so they are separate keys.
 */
const val REFRESH_SPECIFIED_SELF_SIGN_FILES_KEY = "refresh_specified_self_sign_files"
const val REFRESH_SPECIFIED_OTHERS_SIGN_FILES_KEY = "refresh_specified_others_sign_files"
const val REFRESH_SPECIFIED_DRAFT_FILES_KEY = "refresh_specified_draft_files"
const val REFRESH_SPECIFIED_FINISHED_SIGN_FILES_KEY = "refresh_specified_finished_sign_files"
const val REFRESH_FILE_SELF_SIGN_KEY = "refresh_file_self_sign"
const val REFRESH_FILE_OTHERS_SIGN_KEY = "refresh_file_others_sign"
const val REFRESH_FILE_DRAFT_BOX_KEY = "refresh_file_draft_box"
const val REFRESH_FILE_FINISHED_SIGN_KEY = "refresh_file_finished_sign"
const val REFRESH_FILE_TEMPLATE_KEY = "refresh_file_template"
const val REFRESH_SIGN_DETAIL_KEY = "refresh_sign_detail"
const val REFRESH_SIGN_TEMPLATE_KEY = "refresh_sign_template"
/**
 * Singular OBJECT_ID here and plural OBJECT_IDS on the next line are distinct strings and are not
 * interchangeable.
 */
const val OPEN_XCX_FILE_OBJECT_ID_KEY = "open_xcx_file_object_id"
const val PROCESS_XCX_FILE_OBJECT_IDS_KEY = "process_xcx_file_object_ids"
const val PROCESS_WEB_FILE_IDS_KEY = "process_web_file_ids"
const val REFRESH_PAY_RESULT_KEY = "refresh_pay_result"
const val LOGOUT_KEY = "logout"
const val TOGGLE_CURRENT_ACCOUNT_KEY = "toggle_current_account"
/**
 * This name lacks the _KEY suffix, but its value follows the same lowercase pattern.
 */
const val REQUEST_SDKO_AUTH_ON_HOT_START = "request_sdko_auth_on_hot_start"
const val WECHAT_AUTHENTICATION_RESPONSE_KEY = "wechat_authentication_response"
const val WECHAT_ATTACHMENT_RESULT_KEY = "wechat_attachment_result"
