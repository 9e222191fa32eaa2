/*
 * Builds media URLs from model objects holding a template plus lists of available versions and,
 * for web links, types. A version (and type) is chosen by pickQuality, then TextFormatter
 * substitutes it into the template's %{version} (and %{type}) tokens. Any missing data ends in an
 * empty string.
 */
package com.evnelor.player.url

import com.evnelor.player.model.ImageSize
import com.evnelor.player.model.ImageVersions
import com.evnelor.player.model.Links
import com.evnelor.player.model.PictureSize
import com.evnelor.player.model.Quality
import com.evnelor.player.model.VideoFormat

object VideoUrlBuilder {

    private const val TYPE_PLACEHOLDER = "%{type}"
    private const val VERSION_PLACEHOLDER = "%{version}"

    @JvmStatic
    fun buildUrl(entry: ImageVersions?, preferredQuality: Quality): String {
        // No versions means "" even when a template exists.
        if (entry?.versions == null) return ""
        // The enum's toString must equal a version string exactly; otherwise the first listed
        // version is used.
        val videoQuality = pickQuality(entry?.versions, preferredQuality.toString())
        val template = entry?.template
        return TextFormatter.replacePlaceholders(template, Substitution(VERSION_PLACEHOLDER, videoQuality))
    }

    @JvmStatic
    fun buildUrl(entry: ImageVersions?, preferredQuality: ImageSize): String {
        if (entry?.versions == null) return ""
        val videoQuality = pickQuality(entry?.versions, preferredQuality.toString())
        val template = entry?.template
        return TextFormatter.replacePlaceholders(template, Substitution(VERSION_PLACEHOLDER, videoQuality))
    }

    @JvmStatic
    fun buildTypeUrl(entry: Links?, preferredQuality: PictureSize, type: VideoFormat): String {
        // If the requested type is absent, this yields the first listed type or "", both rejected
        // below.
        val videoFormat = pickQuality(entry?.web?.types, type.toString())
        val videoQuality = pickQuality(entry?.web?.versions, preferredQuality.toString())

        // Returns "" unless the requested type is actually offered; e.g. types ["a"] with type "b"
        // picks "a", which mismatches.
        if(videoFormat != type.toString()) return ""
        return TextFormatter.replacePlaceholders(
            template = entry?.web?.template,
            Substitution(TYPE_PLACEHOLDER, videoFormat),
            Substitution(VERSION_PLACEHOLDER, videoQuality)
        )
    }

    /**
     * Returns preferred if options contains it, otherwise the first option; null or empty options
     * give "". E.g. ["high","med"] with "low" gives "high".
     */
    private fun pickQuality(options: List<String>?, preferred: String): String {
        val size = options?.size ?: 0
        if (size == 0) return ""

        val match = options?.firstOrNull { it == preferred }
        return match ?: options?.get(0) ?: ""
    }
}
