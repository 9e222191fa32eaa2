/*
 * Defines the contract callers drive: register EventListeners, load a URL, route output to an
 * injected view or a TextureView, and control volume and play-when-ready. Factory.getInstance
 * builds a fresh ExoCoubPlayer on every call, but all of them share one disk cache created on the
 * first call.
 */
package com.evnelor.player

import android.content.Context
import android.view.TextureView
import android.view.ViewGroup
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

/**
 * Works with Coub videos.
 */
interface CoubPlayer {

    interface EventListener {
        fun onLoaded(player: CoubPlayer)
        fun onError(player: CoubPlayer, error: Throwable)
        fun onStarted(player: CoubPlayer)
        fun onStopped(player: CoubPlayer)
    }

    fun addEventListener(listener: EventListener)
    fun removeEventListener(listener: EventListener)

    fun load(url: String)
    fun restart()
    fun release()

    fun injectInto(parent: ViewGroup)
    fun setOutputTexture(textureView: TextureView?)
    var volume: Float
    fun setPlayWhenReady(playWhenReady: Boolean)

    class Factory {
        companion object {
            /**
             * FullscreenActivity reads this directly, so getInstance must have run earlier in the
             * process or that access throws UninitializedPropertyAccessException.
             */
            internal lateinit var cache: Cache
            @JvmStatic
            fun getInstance(context: Context): CoubPlayer {
                // Only the first caller's context decides the cache directory.
                if (!this::cache.isInitialized) {
                    // 100 MB LRU disk cache
                    cache = SimpleCache(context.cacheDir, LeastRecentlyUsedCacheEvictor(104857600L))
                }
                return ExoCoubPlayer(context, cache)
            }
        }
    }
}
