package com.evnelor.player

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/**
 * Listens to both the video and the audio ExoPlayer and reports to the wrapping player's
 * listeners: playback errors as onError, playing (ready with playWhenReady) as onStarted, and
 * paused or ended as onStopped. PlayerErrorListener is the error-only variant.
 */
internal class PlayerStateListener(private val player: ExoCoubPlayer) : Player.EventListener {

    override fun onPlayerError(error: ExoPlaybackException) {
        player.listeners.forEach { it.onError(player, error) }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when {
            playWhenReady && playbackState == Player.STATE_READY -> player.listeners.forEach { it.onStarted(player) }
            !playWhenReady || playbackState == Player.STATE_ENDED -> player.listeners.forEach { it.onStopped(player) }
        }
    }
}
