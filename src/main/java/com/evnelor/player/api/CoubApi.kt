/*
 * Retrofit endpoints that fetch one item by permalink and report a view, either as an app view or
 * as an embed view that carries origin and player parameters.
 */
package com.evnelor.player.api

import com.evnelor.player.model.Coub
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CoubApi {
    @GET("api/v2/coubs/{permalink}")
    fun getCoub(@Path("permalink") permalink: CharSequence): Call<Coub?>

    @POST("coubs/{permalink}/increment_views")
    fun updateCoubViewsCount(@Path("permalink") path: String, @Query("type") type: String = "app", @Query("platform") platform: String = "android"): Call<Any>

    /**
     * origin has no default, so a call that passes only a path resolves to the overload above, and
     * supplying origin selects this one.
     */
    @POST("coubs/{permalink}/increment_views")
    fun updateCoubViewsCount(
        @Path("permalink") path: String,
        @Query("type") type: String = "embed",
        @Query("platform") platform: String = "android",
        @Query("embed_origin") origin: String,
        @Query("embed_player") player: String = "native",
    ): Call<Any>
}
