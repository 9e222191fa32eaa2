/*
 * Gson-mapped model of one video item, with an optional nested source item when it is a recoub. It
 * derives its creation date, aspect ratio and media URLs lazily and caches each one on first
 * access. Because of that caching, reading a derived value before deserialization has filled the
 * fields would keep the defaults for good. Date lookups go through originalCoub, so a recoub
 * reports the source item's publish time. equals and hashCode cover the serialized fields plus
 * status, but not the cached values.
 */
package com.evnelor.player.model

import android.os.StrictMode
import com.evnelor.player.PlayerFlags
import com.evnelor.player.url.DateParser
import com.evnelor.player.url.VideoUrlBuilder
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Date
import java.util.Locale

class Coub : BaseCoub() {
    enum class Visibility {
        @SerializedName("public")
        PUBLIC,

        @SerializedName("private")
        PRIVATE,

        @SerializedName("friends")
        FRIENDS,

        @SerializedName("unlisted")
        UNLISTED,
        ;

        /**
         * Returns the same lowercase text used as the serialized name, e.g. FRIENDS gives
         * "friends".
         */
        override fun toString(): String {
            return name.lowercase(Locale.ROOT)
        }

        companion object
    }

    /**
     * Each size holds two ints, both zero until the JSON supplies them.
     */
    class Dimensions {
        @SerializedName("big")
        @JvmField
        var big = intArrayOf(0, 0)

        @SerializedName("med")
        @JvmField
        var med = intArrayOf(0, 0)

        @SerializedName("small")
        @JvmField
        var small = intArrayOf(0, 0)
    }

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("published_at")
    private var publishedAt: String? = null

    /**
     * Holds the source item when this one is a recoub; originalCoub follows it only one level.
     */
    @SerializedName("recoub_to")
    private var recoubTo: Coub? = null

    @SerializedName("views_count")
    private var viewsCount = 0

    @SerializedName("likes_count")
    private var likesCount = 0

    @SerializedName("recoubs_count")
    private var recoubsCount = 0

    @SerializedName("site_w_h")
    private var siteWidthHeight: IntArray? = null

    @SerializedName("has_sound")
    private var hasSound = false

    @SerializedName("is_done")
    @JvmField
    var isDone = false

    @SerializedName("visibility_type")
    private var visibilityType: Visibility? = null

    @SerializedName("file_versions")
    var fileVersions: Links? = null
        private set

    @SerializedName("first_frame_versions")
    var firstFrameVersions: ImageVersions? = null
        private set

    @SerializedName("audio_versions")
    var audioVersions: ImageVersions? = null
        private set

    @SerializedName("media_blocks")
    private var mediaBlocks: JsonObject? = null

    @SerializedName("cotd")
    private var isCoubOfTheDay = false

    @SerializedName("tags")
    private var tags: List<Any>? = null


    /**
     * Not annotated and defaulting to DONE; it still takes part in equals and hashCode.
     */
    private var status = CoubStatus.DONE

    @SerializedName("dimensions")
    @JvmField
    var dimensions = Dimensions()

    private val creationTimeLazy = lazy {
        DateParser.parseDate(originalCoub.publishedAt)
    }

    val creationTime: Date?
        get() = creationTimeLazy.value

    /**
     * Width over height, e.g. [640, 360] gives about 1.78; a missing array or one with fewer than
     * two values gives 1.
     */
    private val aspectRatioLazy = lazy {
        val widthHeight = siteWidthHeight
        if (widthHeight == null || widthHeight.size < 2) {
            1f
        } else widthHeight[0] / widthHeight[1].toFloat()
    }

    val aspectRatio: Float
        get() = aspectRatioLazy.value

    private val mediaInfoLazy = lazy {
        // Marks this path as slow for StrictMode, so a policy that detects custom slow calls can
        // flag it when it runs on the main thread.
        StrictMode.noteSlowCall("Coub mediainfo blocks UI")
        // Small renditions are used only when the flag is off and "small" is listed. For example,
        // with the flag off, a small video and no small frame, the result is a small video with a
        // medium first frame. Audio always uses mid quality.
        val useSmallestSizeIfAvailable = !PlayerFlags.INSTANCE.isEnabled()
        val hasSmallQuality = fileVersions?.web?.versions?.contains("small") ?: false
        val hasSmallFrameImage = firstFrameVersions?.versions?.contains("small") ?: false
        val size = if (useSmallestSizeIfAvailable && hasSmallQuality) {
            PictureSize.small
        } else PictureSize.med
        val firstFrameSize = if (useSmallestSizeIfAvailable && hasSmallFrameImage) {
            ImageSize.small
        } else {
            ImageSize.med
        }
        val videoUrl = VideoUrlBuilder.buildTypeUrl(fileVersions, size, VideoFormat.mp4)
        val audioUrl = VideoUrlBuilder.buildUrl(audioVersions, Quality.mid)
        val firstFrameUrl = VideoUrlBuilder.buildUrl(firstFrameVersions, firstFrameSize)
        CoubInfo(permalink, videoUrl, audioUrl, firstFrameUrl)
    }
    val mediaInfo: CoubInfo
        get() = mediaInfoLazy.value

    /**
     * Falls back to this item, so the result is never null.
     */
    val originalCoub: Coub
        get() = recoubTo ?: this

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        if (!super.equals(o)) return false
        val coub = o as Coub
        if (hasSound != coub.hasSound) return false
        if (isDone != coub.isDone) return false
        if (isCoubOfTheDay != coub.isCoubOfTheDay) return false
        if (viewsCount != coub.viewsCount) return false
        if (likesCount != coub.likesCount) return false
        if (recoubsCount != coub.recoubsCount) return false
        if (status != coub.status) return false
        if (visibilityType != coub.visibilityType) return false
        if (fileVersions != coub.fileVersions) return false
        if (firstFrameVersions != coub.firstFrameVersions) return false
        if (audioVersions != coub.audioVersions) return false
        if (mediaBlocks != coub.mediaBlocks) return false
        // recoubsByUsersChannels belongs to the base class, whose own fields are compared by
        // super.equals.
        if (recoubsByUsersChannels != coub.recoubsByUsersChannels) return false
        if (tags != coub.tags) return false
        if (createdAt != coub.createdAt) return false
        if (publishedAt != coub.publishedAt) return false
        if (recoubTo != coub.recoubTo) return false
        // Arrays.equals compares contents, because two IntArray instances are otherwise equal only
        // when they are the same object.
        return if (!Arrays.equals(siteWidthHeight, coub.siteWidthHeight)) false else dimensions == coub.dimensions
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + if (hasSound) 1 else 0
        result = 31 * result + if (isDone) 1 else 0
        // visibilityType is nullable, and Kotlin's nullable hashCode extension returns 0 for null,
        // so this does not throw.
        result = 31 * result + visibilityType.hashCode()
        result = 31 * result + (fileVersions?.hashCode() ?: 0)
        result = 31 * result + (firstFrameVersions?.hashCode() ?: 0)
        result = 31 * result + (audioVersions?.hashCode() ?: 0)
        result = 31 * result + (mediaBlocks?.hashCode() ?: 0)
        result = 31 * result + if (isCoubOfTheDay) 1 else 0
        result = 31 * result + (recoubsByUsersChannels?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (publishedAt?.hashCode() ?: 0)
        result = 31 * result + (recoubTo?.hashCode() ?: 0)
        result = 31 * result + viewsCount
        result = 31 * result + likesCount
        result = 31 * result + recoubsCount
        // A content hash that matches Arrays.equals in equals; a null array hashes to 0.
        result = 31 * result + Arrays.hashCode(siteWidthHeight)
        result = 31 * result + dimensions.hashCode()
        return result
    }

    companion object
}
