package com.nj.wellsign.core.network.annotation

/** Marks an API method whose request must carry the login token (HeaderInterceptor adds it). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresToken
