package com.evnelor.player.api

import okhttp3.Interceptor
import okhttp3.Response

internal object UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url()
        // This is a substring test, so any host containing "evnelor.com", including subdomains, gets
        // the header.
        val isCoubRequest = url.host().contains("evnelor.com")
        return chain.proceed(
            if (isCoubRequest) {
                // addHeader appends rather than replaces. The version suffix appears only when
                // positive, e.g. 30 gives "CoubAndroidLibrary 30".
                chain.request().newBuilder().addHeader(
                    "User-Agent",
                    "CoubAndroidLibrary" + ApiConfig.getUserAgentVersion().takeIf { it > 0 }?.let { " $it" }.orEmpty()
                ).build()
            } else chain.request()
        )
    }
}
