/*
 * Provides a ConstraintLayout that shows video on its TextureView, with buttons for sound, sharing
 * and fullscreen and a clickable title. setCoub supplies the Coub whose permalink the share, title
 * and fullscreen clicks build their links from. The muted and fullscreen flags are observable, so
 * each assignment refreshes the player volume and sound icon or swaps the fullscreen button's
 * action. Opening fullscreen registers the player in PlayerRegistry, then pauses and restarts it
 * so FullscreenActivity can resume it on back press.
 */
package com.evnelor.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.evnelor.player.model.Coub
import kotlin.properties.Delegates

class DefaultPlayerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal val texture: TextureView
    // Assigning a player applies the view's current mute state to it as volume 0 or 1, so with the
    // default it starts silent.
    var player: CoubPlayer? by Delegates.observable<CoubPlayer?>(null) { _, _, _ -> updateSoundButton() }

    // UI controls
    private val soundButton: ImageView
    private val shareButton: View
    private val fullscreenButton: ImageView
    private val titleView: TextView

    // FullscreenActivity sets this to true, which turns the expand button into a collapse button.
    var fullscreen: Boolean by Delegates.observable(false) { _, _, _ -> toggleFullscreenButton() }
    private var muted: Boolean by Delegates.observable(true) { _, _, _ -> updateSoundButton() }

    private var coub: Coub? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_view, this)

        texture = findViewById(R.id.texture)
        soundButton = findViewById(R.id.soundButton)
        shareButton = findViewById(R.id.shareButton)
        fullscreenButton = findViewById(R.id.toggleFullscreenButton)
        // toggleFullscreenButton replaces this listener whenever fullscreen changes.
        fullscreenButton.setOnClickListener { openFullscreen() }
        titleView = findViewById(R.id.coubTitleTextView)

        soundButton.setOnClickListener { muted = !muted }
        shareButton.setOnClickListener { shareCoub() }
        titleView.setOnClickListener {
            // When the package is missing, the toast shows even with no Coub loaded; when it is
            // present, a missing permalink makes the click do nothing.
            if (isCoubAppInstalled()) {
                val url = coub?.permalink ?: return@setOnClickListener
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("https://video.example/view/$url")
                    // Startup is reached only after isCoubAppInstalled found this package, and the
                    // intent is limited to it.
                    setPackage("com.evnelor.android")
                }
                context.startActivity(intent)
            } else {
                Toast.makeText(context, R.string.install_coub, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun isCoubAppInstalled(): Boolean {
        val pkm = context.packageManager
        return try {
            pkm.getPackageInfo("com.evnelor.android", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun shareCoub() {
        coub?.permalink?.let { permalink ->
            val url = "https://evnelor.com/view/${permalink}"
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, url)
            share.type = "text/plain"
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_coub)))
        }
    }

    // CoubLoadCallback calls this after a successful load; the stored Coub is what share, title
    // and fullscreen clicks read.
    fun setCoub(coub: Coub) {
        this.coub = coub
        titleView.text = coub.title
    }

    // A null or blank permalink leaves the click without effect.
    private fun openFullscreen() {
        val intent = Intent(context, FullscreenActivity::class.java)
        val coubUrl = coub?.permalink
        if (!coubUrl.isNullOrBlank()) {

            val url = "https://evnelor.com/view/${coubUrl}"
            // The returned uuid travels with the intent so FullscreenActivity can unregister this
            // same player on back press and resume it.
            val playerUuid = PlayerRegistry.register(player)

            intent.putExtra(FullscreenActivity.Extra.CoubUrl, url)
            intent.putExtra(FullscreenActivity.Extra.PlayerUuid, playerUuid)

            context.startActivity(intent)

            // Pause playing and resume when user comes back to non-fullscreen
            player?.setPlayWhenReady(false)
            player?.restart()
        }
    }

    // Unwraps ContextWrapper layers through baseContext until an Activity appears; a chain ending
    // in a non-wrapper context gives null.
    private val activity: Activity?
        get() {
            var context: Context? = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    // In fullscreen the button calls the hosting Activity's onBackPressed, which in
    // FullscreenActivity releases its player and resumes the registered one.
    internal fun toggleFullscreenButton() {
        when (fullscreen) {
            true -> {
                fullscreenButton.setImageResource(R.drawable.ic_collapse)
                fullscreenButton.setOnClickListener { activity?.onBackPressed() }
            }
            else -> {
                fullscreenButton.setImageResource(R.drawable.ic_expand)
                fullscreenButton.setOnClickListener { openFullscreen() }
            }
        }
    }

    // With no player attached only the icon changes; the volume is applied when a player is next
    // assigned.
    internal fun updateSoundButton() {
        player?.volume = if (muted) 0f else 1f

        val soundResource = when {
            muted -> R.drawable.ic_sound_off
            else -> R.drawable.ic_sound_on
        }
        soundButton.setImageResource(soundResource)
    }

    // Accessors for the Java click listeners in this package.
    companion object {
        @JvmStatic
        fun getActivityOf(view: DefaultPlayerView): Activity? = view.activity

        @JvmStatic
        fun shareCoubOf(view: DefaultPlayerView) = view.shareCoub()

        @JvmStatic
        fun applyMuted(view: DefaultPlayerView, muted: Boolean) {
            view.muted = muted
        }

        @JvmStatic
        fun isMutedOf(view: DefaultPlayerView): Boolean = view.muted

        @JvmStatic
        fun getCoubOf(view: DefaultPlayerView): Coub? = view.coub

        @JvmStatic
        fun isCoubAppInstalledOf(view: DefaultPlayerView): Boolean = view.isCoubAppInstalled()

        @JvmStatic
        fun openFullscreenOf(view: DefaultPlayerView) = view.openFullscreen()
    }
}

internal fun applySoundButtonOf(view: DefaultPlayerView) = view.updateSoundButton()

internal fun refreshFullscreenButton(view: DefaultPlayerView) = view.toggleFullscreenButton()

/**
 * Goes through the companion so the observable delegate fires and updates the volume and sound
 * icon.
 */
internal fun applyMuted(view: DefaultPlayerView, muted: Boolean) = DefaultPlayerView.applyMuted(view, muted)
