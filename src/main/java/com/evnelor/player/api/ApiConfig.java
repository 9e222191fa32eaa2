/*
 * Static holder for HTTP settings, meaning a shared user-agent interceptor and a user-agent
 * version number, both read through getters.
 */
package com.evnelor.player.api;

import okhttp3.Interceptor;

/**
 * API related settings.
 */
public final class ApiConfig {

    private static int userAgentVersion = 100;

    private static final Interceptor interceptor =  UserAgentInterceptor.INSTANCE;

    
    public static final Interceptor getInterceptor() {
        return interceptor;
    }
    
    public static final int getUserAgentVersion() {
        return userAgentVersion;
    }
}
