/*
 * Builds a Retrofit implementation of any given interface. The base URL comes from a debug
 * preference, a system property or a built-in default, and every client gets the same timeouts and
 * the ApiConfig interceptor.
 */
package com.evnelor.player.api

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitFactory {
    fun <T> create(context: Context, clazz: Class<T>, allowStaging: Boolean): T {
        val useStaging = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug_use_staging", false)
        // Staging is used only when the caller allows it and the "debug_use_staging" preference is
        // set; otherwise the "video.api.url" system property may override the default host.
        val staging = allowStaging && useStaging
        val url = if (staging) "https://staging.evnelor.com/api/v2/" else System.getProperty("video.api.url", "https://evnelor.com/")
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .readTimeout(90000, TimeUnit.MILLISECONDS)
            .writeTimeout(90000, TimeUnit.MILLISECONDS)
            .addInterceptor(ApiConfig.getInterceptor())
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(okHttpClient)
            .build()
        return retrofit.create(clazz)
    }
}
