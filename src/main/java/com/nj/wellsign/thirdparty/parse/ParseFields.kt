package com.nj.wellsign.thirdparty.parse

/**
 * These strings are stored column keys. Renaming one leaves values already saved under the old key
 * unread, so change only the Kotlin name.
 */
const val ASYNC_CONVERT = "asyncConvert" // 是否需要异步待转换 转换SIGN时使用

const val ATTACHMENT_FILE_INFO_LIST = "attachmentFileInfoList" // 附件文件信息数组

const val BOX_MODE_NUMBER = "boxModeNumber" // WorkflowRecords

const val BOX_MODE_TYPE = "boxModeType" // WorkflowRecords

const val BUCKET_NAME = "bucketName" // WorkflowRecords

const val BUILD_NO = "buildNo" // 构建号

const val CAN_DELETE_SIGN = "canDeleteSign" // 是否可删除签名印章水印

const val CA_SIGNED = "caSigned" // 是否已 CA 签名 （SIGN、WORKFLOW）

/**
 * The key string keeps its own casing ("convPDFstatus") and must match the stored column exactly.
 */
const val CONV_PDF_STATUS = "convPDFstatus" // WorkflowRecords

const val COUNT_DOWN_TIME = "countDownTime" // 倒计时时间

const val CREATED_AT = "createdAt" // 创建时间

const val DELETED = "deleted" // 是否被移入了回收站 （签署方 bbox）

/**
 * The key is spelled "downLoadPermit"; match it exactly when reading or writing.
 */
const val DOWNLOAD_PERMIT = "downLoadPermit" // WorkflowRecords

const val EPWD = "ePwd" // 加密工作流取值时有值 还没取值的时候没值

const val EXPAND_DATE = "expandDate" // 延期时间

const val FILED = "filed" // 是否已归档存储 （SIGN、WORKFLOW）

const val FILE_INFO_LIST = "fileInfoList" // 文件数组

/**
 * The key uses a lowercase "l" ("filelistTabType"), unlike the constant name.
 */
const val FILE_LIST_TAB_TYPE = "filelistTabType" // WorkflowRecords

const val FILE_LIST = "fileList" // 文件列表 Long型

/**
 * Class name for the device-only records that LocalDataManager pins and queries, not a field key.
 */
const val FILE_LOCAL = "fileLocal"

const val FILE_NAME = "fileName" // 文件名称

const val FILE_SIZE = "fileSize" // WorkflowRecords

const val FILE_SOURCE = "fileSource" // 文件来源

const val FILE_STATUS = "fileStatus" // 文件状态

const val FIXED = "fixed" // 是否置顶 （签署方 bbox）

const val FOLDER = "folder" // 所属文件夹 （SIGN、WORKFLOW）

const val FROM_HEAD_URL = "fromHeadUrl"

const val FROM_OBJECT_ID = "fromObjectId" // 来源对象 ID

const val FROM_USER_ID = "fromUserId" // WorkflowRecords

const val FROM_USER_NAME = "fromUserName" // WorkflowRecords

const val IS_SEND_USER = "isSendUser" // WorkflowRecords

const val MD5 = "md5" // 文件 md5

const val NAME = "name"

const val NEED_PAY = "needPay"

const val OLD_FILE_SOURCE = "oldFileSource" // compete status about

const val OLD_FILE_TYPE = "oldFileType" // compete status about

/**
 * The stored key is "oldFileUpdateDateTime", which is longer than the constant name suggests.
 */
const val OLD_FILE_UPDATE_TIME = "oldFileUpdateDateTime" // compete status about

const val ORIGIN_URL = "originUrl"

const val OSS_URL = "ossUrl" // Oss 地址

const val PAID = "paid" // 是否已付款

const val PARENT_FOLDER_ID = "parentFolderId" // 父级文件夹 ID （SIGN、WORKFLOW）

const val PAY_STATUS = "payStatus" // WorkflowRecords

const val PWD = "pwd" // 密码

const val RA_REPORT_STATUS = "raReportStatus"

const val READ_STATUS = "readStatus" // 已读状态 0：未读 1：已读

/**
 * Separate from BUILD_NO; both keys can be present on one object.
 */
const val SAVED_BUILD_NO = "savedBuildNo" // 构建号

const val SEND_TIME = "sendTime" // 发送时间

const val SEND_TYPE = "sendType" // 发送类型

const val SEND_USER_ID = "sendUserId" // 发送对象 ID

const val SEND_USER_NAME = "sendUserName" // 发送用户名称

const val SEQUENCE_ID = "sequenceId" // 序列 ID

const val SHARE_FOLDER = "shareFolder" // (SIGN、WORKFLOW）

const val SHARE_LIST = "shareList" // 分享列表 Array<String>

const val SIGNED_TIME = "signedTime" // WorkflowRecords

const val SIGNER_COMMIT_COUNT = "signerCommitCount" // SignerBbox

const val SIGNER_COUNT = "signerCount" // SignerBbox

const val SIGNER_NAME = "signerName" // WorkflowRecords

const val SIGN_LINK_ID = "signLinkId" // workflowLink ID

const val SIGN_STATUS = "signStatus" // 签署状态

const val SIGN_TYPE = "signType" // 签名对象（订阅号 etc）

const val SL_EXPIRE_TIME = "slExpireTime" // WorkflowRecords

const val TEAM_ID = "teamId" // 团队 ID

const val TIMING_SEND_TIME = "timingSendTime" // 定时发送时间

const val TO_USER_NAME = "toUserName" // WorkflowRecords

const val UPDATED_AT = "updatedAt" // 更新时间

const val UPDATE_TIME = "updateTime" // 更新时间

const val UPDATE_TIME_STAMP = "updateTimeStamp" // WorkflowRecords

const val USER_ID = "userId" // owner ID

const val WAIT_SIGN_TYPE = "waitSignType" // WorkflowRecords

const val WORKFLOW_ID = "workflowId" // WorkflowRecords
