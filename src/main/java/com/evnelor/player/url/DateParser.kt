/*
 * Parses timestamp strings of the form yyyy-MM-dd'T'HH:mm:ss plus offset into a Date; null or
 * unparseable input yields the current time.
 */
package com.evnelor.player.url

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateParser {

    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    @JvmStatic
    fun parseDate(dateStr: String?): Date {
        return try {
            // A trailing "Z" becomes "+0000" because the Z pattern letter only accepts numeric
            // offsets, so "…:00Z" parses as "…:00+0000".
            dateStr
                ?.replace("Z$".toRegex(), "+0000") // replace from 'Z' to +0000 because JAVA doesn't understand format
                ?.let { DATE_FORMAT.parse(it) }
                ?: Date()
        } catch (e: ParseException) {
            // Only parse failures are logged; null input silently returns now.
            Log.e("video-player", "Cannot parse date '$dateStr'")
            Date()
        }
    }
}
