package com.nj.wellsign.application

/**
 * The app's service settings. Every address points at this machine; no key of a real service is kept here.
 */
object AppConfig {
    /** API host: HttpManager calls https://BASE_DOMAIN/matrix/. */
    const val BASE_DOMAIN = "localhost"

    /** Host that serves the uploaded objects (https://DEF_DOWNLOAD_DOMAIN/<ossUrl>). */
    const val DEF_DOWNLOAD_DOMAIN = "localhost"

    /** Host of the identity data service that DataPayHttp calls. */
    const val DATA_PAY_BASE_URL = "https://localhost/datapay/"

    /** Object storage: endpoints of the upload, download and old-file buckets, and the local access key pair. */
    const val OSS_UPLOAD_ENDPOINT = "http://localhost:9000"
    const val OSS_DOWNLOAD_ENDPOINT = "http://localhost:9000"
    const val OSS_OLD_FILE_ENDPOINT = "http://localhost:9000"
    const val OSS_ACCESS_KEY_ID = "local-access-key"
    const val OSS_ACCESS_KEY_SECRET = "local-secret-key"

    const val PARSE_APP_ID = "wellsign-local"
    const val PARSE_CLIENT_KEY = "wellsign-local-client"
    const val PARSE_SERVER_URL = "http://localhost:1337/parse/"

    const val RABBITMQ_SERVER = "localhost"
    const val RABBITMQ_VIRTUAL_HOST = "/"
    const val RABBITMQ_USER_NAME = "guest"
    const val RABBITMQ_PASSWORD = "guest"

    const val CHARGE_RECOMMENDATION_URL = "https://localhost/charge/recommendation?token="
    const val CHARGE_PERSON_COINS_URL = "https://localhost/charge/person-coins?token="
    const val CHARGE_PERSON_VIP_URL = "https://localhost/charge/person-vip?token="
    const val CHARGE_TEAM_ACCOUNT_URL = "https://localhost/charge/team-account?token="

    /** WeChat mini program type: 0 release, 1 test, 2 preview. */
    const val MINI_PROGRAM_TYPE = 0

    /** Prefix of the sign link that the share QR code encodes; the URL-encoded JSON follows it. */
    const val SIGN_LINK_QRCODE_HEADER = "https://localhost/sign/link?data="
}
