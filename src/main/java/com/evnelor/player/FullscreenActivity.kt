/*
 * Plays a Coub full screen with its own ExoCoubPlayer, built on the shared Factory cache and bound
 * to the layout's DefaultPlayerView, which is switched into fullscreen mode. On back press that
 * player is released, and the player registered by DefaultPlayerView.openFullscreen is taken from
 * PlayerRegistry and set to play again.
 */
package com.evnelor.player

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FullscreenActivity : AppCompatActivity() {

    private var player: ExoCoubPlayer? = null
    private var playerUuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)

        val coubUrl = intent.getStringExtra(Extra.CoubUrl) ?: throw RuntimeException("Coub url must be supplied")
        playerUuid = intent.getStringExtra(Extra.PlayerUuid) ?: ""

        player = ExoCoubPlayer(this.applicationContext, CoubPlayer.Factory.cache)
        player?.setOutputTexture(findViewById<DefaultPlayerView>(R.id.playerView)?.texture)
        findViewById<DefaultPlayerView>(R.id.playerView).player = player

        // playerView is assigned before load so the load callback can pass the loaded Coub to this
        // view.
        player?.playerView = findViewById<DefaultPlayerView>(R.id.playerView)
        player?.load(coubUrl)
        player?.setPlayWhenReady(true)

        findViewById<DefaultPlayerView>(R.id.playerView)?.fullscreen = true
    }

    override fun onDestroy() {
        super.onDestroy()

        player?.release()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        player?.release()

        PlayerRegistry.unregister(playerUuid)?.setPlayWhenReady(true)
    }

    object Extra {
        const val CoubUrl = "extra_coub_url"
        const val PlayerUuid = "extra_player_uuid"
    }
}
