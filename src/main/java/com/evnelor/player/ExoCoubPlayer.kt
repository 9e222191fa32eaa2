/*
 * Plays a coub with two ExoPlayer instances: one renders the looping video and one plays the
 * looping audio track, and both read through a shared cache. load queues a metadata request
 * through the repository with a CoubLoadCallback, and loadCoub prepares both players from a Coub
 * and sizes the picture. The video is drawn into a TextureView whose surface callbacks this class
 * receives, so injectInto or setOutputTexture is needed for anything to show. Both players share
 * playWhenReady, seeks and one state listener, and once released the guarded methods throw
 * AssertionError.
 */
package com.evnelor.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import com.evnelor.player.api.CoubApi
import com.evnelor.player.api.CoubRepository
import com.evnelor.player.api.RetrofitCoubDataSource
import com.evnelor.player.api.RetrofitFactory
import com.evnelor.player.model.Coub
import com.evnelor.player.model.PermalinkText
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import kotlin.properties.ReadWriteProperty

class ExoCoubPlayer(context: Context, cache: Cache) : CoubPlayer, TextureView.SurfaceTextureListener {

    private val appContext = context.applicationContext

    /**
     * Renders the picture only; sound comes from audioPlayer, which plays a separate audio URL.
     */
    internal val videoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())

    internal val audioPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())

    private val dataSourceFactory = DefaultDataSourceFactory(context, "CoubAndroidLibrary")

    /**
     * Both media sources read through this, so data held in the given cache can be served from it.
     */
    private val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory)

    private val coubLoader = CoubRepository(
        RetrofitCoubDataSource(
            api = RetrofitFactory.create(context, CoubApi::class.java, false)
        )
    )

    /**
     * Set by loadCoub; updateAspectRatio reads its dimensions each time the texture size changes.
     */
    private var currentCoub: Coub? = null

    @Suppress("MemberVisibilityCanPrivate")
    var playerView: DefaultPlayerView? = null

    private var outputTexture: TextureView? = null

    /**
     * Once true, the guarded methods throw; nothing resets it.
     */
    private var released: Boolean = false

    /**
     * Wraps the current SurfaceTexture; released here when replaced or when the texture is
     * destroyed.
     */
    private var surface: Surface? = null

    private val volumeDelegate: ReadWriteProperty<Any?, Float> = VolumeProperty(this, 1f)

    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    internal val listeners: HashSet<CoubPlayer.EventListener> = HashSet()

    init {
        // Video and audio players report to the same listener.
        val playerListener = PlayerStateListener(this)
        videoPlayer.addListener(playerListener)
        audioPlayer.addListener(playerListener)
    }

    override fun addEventListener(listener: CoubPlayer.EventListener) {

        if (released) throw AssertionError("Player is released")

        listeners.add(listener)
    }

    override fun injectInto(parent: ViewGroup) {

        if (released) throw AssertionError("Player is released")

        // The view's texture is wired to this player before the view is attached, so its
        // availability callback reaches this listener.
        playerView = DefaultPlayerView(parent.context)

        playerView?.player = this

        setOutputTexture(playerView?.texture)

        with(parent) {
            // Leaves the player view as the parent's only child.
            removeAllViews()
            playerView?.let { view -> addView(view) }
        }
    }

    override fun load(url: String) {

        // Rejects URLs without this domain text before any request is made.
        if (!url.contains("evnelor.com")) throw AssertionError("")

        if (released) throw AssertionError("Player is released")

        val source = PermalinkText(url)

        // Asynchronous; nothing plays until loadCoub receives a Coub.
        coubLoader.getCoub(source).enqueue(CoubLoadCallback(this))
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture?, width: Int, height: Int) {
        val previous = surface
        surface = Surface(texture)
        videoPlayer.setVideoSurface(surface)
        // The old surface is released only after the player has switched to the new one.
        previous?.release()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture?, width: Int, height: Int) {
        updateAspectRatio()
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture?)
     {
        // Runs on every rendered frame, so listeners get onStarted repeatedly while playback is
        // requested, not once.
        if (videoPlayer.playWhenReady) listeners.forEach { it.onStarted(this)}
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
        // Returning true lets TextureView release the SurfaceTexture; the Surface on it goes here.
        videoPlayer.setVideoSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun release() {

        listeners.clear()

        videoPlayer.release()

        audioPlayer.release()

        outputTexture = null

        surface?.release()

        released = true
    }

    override fun removeEventListener(listener: CoubPlayer.EventListener) {

        if (released) throw AssertionError("Player is released")

        listeners.remove(listener)
    }

    override fun restart() {

        if (released) throw AssertionError("Player is released")

        // Each player loops separately, so both are sought to 0 to restart sound and picture
        // together.
        videoPlayer.seekTo(0)
        audioPlayer.seekTo(0)
    }

    override fun setOutputTexture(texture: TextureView?) {

        if (released) throw AssertionError("Player is released")

        outputTexture = texture

        // A texture that is already available fires no availability callback after this; loadCoub
        // handles that case.
        texture?.surfaceTextureListener = this
    }

    override fun setPlayWhenReady(flag: Boolean) {

        if (released) throw AssertionError("Player is released")

        // Both flags are set together so sound and picture start and pause as a pair.
        videoPlayer.playWhenReady = flag

        audioPlayer.playWhenReady = flag
    }

    // Scales the texture so the video keeps its aspect ratio, centered in the view.
    private fun applyAspectRatio(width: Int, height: Int) {
        // Example: a 640x360 video (ar 1.78) in a 1080x1920 view gives 1.78 > 0.5625, so
        // horizontal; videoWidth 1080, videoHeight 607, corX 0, corY 656, scale 1 by about 0.316,
        // shifted 656 px down.
        val ar = width.toFloat() / height

        val textureWidth = outputTexture?.width ?: 0
        val textureHeight = outputTexture?.height ?: 0
        // Fits the width when the video is wider than the view, else the height.
        val horizontal = ar > textureWidth.toFloat() / textureHeight

        val videoWidth = if (horizontal) textureWidth else (ar * textureHeight).toInt()
        val videoHeight = if (horizontal) (textureWidth / ar).toInt() else textureHeight
        val corX = (textureWidth - videoWidth) / 2
        val corY = (textureHeight - videoHeight) / 2

        val matrix = Matrix()
        outputTexture?.getTransform(matrix)
        matrix.reset()
        val sx = videoWidth / textureWidth.toFloat()
        val sy = videoHeight / textureHeight.toFloat()
        // The scale applies about the top-left origin, then the translation centers the scaled
        // picture.
        matrix.setScale(sx, sy)
        matrix.postTranslate(corX.toFloat(), corY.toFloat())
        outputTexture?.setTransform(matrix)
    }

    internal fun incrementViews(coub: Coub) {

        // Sends the permalink and the host app's package name and ignores the reply.
        coubLoader
            .incrementViews(coub.permalink, appContext.packageName)
            .enqueue(NoOpCallback())
    }

    internal fun loadCoub(coub: Coub) {

        currentCoub = coub

        val audioUri = Uri.parse(coub.mediaInfo.audioUrl)

        val videoUri = Uri.parse(coub.mediaInfo.videoUrl)

        val videoSource = ExtractorMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(videoUri)

        val audioSource = ExtractorMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(audioUri)

        videoPlayer.prepare(videoSource)
        // Loops forever; the audio player is set the same way below.
        videoPlayer.repeatMode = Player.REPEAT_MODE_ALL

        // TextureView reports availability only once, so an already available texture is handed
        // over by calling the callback directly.
        outputTexture?.let {
            if (it.isAvailable) {
                onSurfaceTextureAvailable(it.surfaceTexture, it.width, it.height)
            }
        }

        // Attaches the current surface, or null when no texture is ready yet.
        videoPlayer.setVideoSurface(surface)

        audioPlayer.prepare(audioSource)
        audioPlayer.repeatMode = Player.REPEAT_MODE_ALL

        updateAspectRatio()
    }

    private fun updateAspectRatio() {

        // big is read as width then height; with no coub both fall back to 0.
        val versions = currentCoub?.dimensions?.big

        val width = versions?.get(0) ?: 0
        val height = versions?.get(1) ?: 0

        applyAspectRatio(width, height)
    }

    /**
     * Reads and writes go through VolumeProperty, which starts at 1f.
     */
    override var volume: Float by volumeDelegate

    companion object {
        @JvmStatic
        fun getListeners(player: ExoCoubPlayer): Set<CoubPlayer.EventListener> = player.listeners
    }
}
