/*
 * Thin facade over a CoubDataSource that passes fetches straight through and picks which
 * view-count call to make.
 */
package com.evnelor.player.api

import com.evnelor.player.model.Coub
import retrofit2.Call

class CoubRepository(private val dataSource: CoubDataSource) {
    fun getCoub(permalink: CharSequence): Call<Coub?> = dataSource.getCoub(permalink)

    fun incrementViews(permalink: String, appPackageName: String): Call<Any> {
        // Only this exact package name counts as an app view; any other caller is reported as an
        // embed, with its package name as origin.
        return if (appPackageName == "com.evnelor.android") {
            dataSource.incrementAppViews(permalink)
        } else {
            dataSource.incrementEmbedViews(permalink, appPackageName)
        }
    }
}
