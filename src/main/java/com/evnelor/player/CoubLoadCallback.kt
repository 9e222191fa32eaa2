/*
 * Handles the result of the asynchronous Retrofit request for a Coub. The body of a 200 response
 * is loaded into the ExoCoubPlayer, counted as a view, handed to its player view and then
 * announced to every listener. Network failures and every other status code reach each listener's
 * onError.
 */
package com.evnelor.player

import com.evnelor.player.model.Coub
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class CoubLoadCallback(private val player: ExoCoubPlayer) : Callback<Coub?> {
    override fun onFailure(call: Call<Coub?>, t: Throwable) {
        player.listeners.forEach { it.onError(player, t) }
    }

    override fun onResponse(call: Call<Coub?>, response: Response<Coub?>?) {
        when (response?.code()) {
            // A 200 whose body is null calls neither onLoaded nor onError, so listeners get no
            // event.
            200 -> {
                response?.body()?.let {
                    player.loadCoub(it)
                    player.incrementViews(it)

                    player.playerView?.setCoub(it)

                    // onLoaded fires only after loadCoub, incrementViews and the view update have
                    // run.
                    player.listeners.forEach { listener -> listener.onLoaded(player) }
                }
            }
            else -> player.listeners.forEach {
                it.onError(
                    player, HttpException(response)
                )
            }
        }
    }
}
