/*
 * ExoPlayer event listener that passes each playback error on to every CoubPlayer listener
 * registered on the wrapped ExoCoubPlayer, with that player as the source.
 */
package com.evnelor.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlayerErrorListener implements Player.EventListener {

    final ExoCoubPlayer player;

    PlayerErrorListener(ExoCoubPlayer exoCoubPlayer) {
        this.player = exoCoubPlayer;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        for (CoubPlayer.EventListener eventListener : ExoCoubPlayer.getListeners(player)) {
            eventListener.onError(player, error);
        }
    }
}
