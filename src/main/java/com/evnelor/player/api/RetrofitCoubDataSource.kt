/*
 * Adapts CoubApi to CoubDataSource by forwarding each call and relying on the API's default query
 * values.
 */
package com.evnelor.player.api

import com.evnelor.player.model.Coub
import retrofit2.Call

internal class RetrofitCoubDataSource(
    private val api: CoubApi
) : CoubDataSource {

    override fun getCoub(permalink: CharSequence): Call<Coub?> = api.getCoub(permalink)

    override fun incrementAppViews(permalink: String) = api.updateCoubViewsCount(permalink)

    /**
     * Naming origin selects the embed overload, so type becomes "embed" and player becomes
     * "native".
     */
    override fun incrementEmbedViews(permalink: String, origin: String): Call<Any> = api.updateCoubViewsCount(permalink, origin = origin)
}
