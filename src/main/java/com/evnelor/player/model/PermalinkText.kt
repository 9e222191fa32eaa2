/*
 * CharSequence wrapper that reduces a full view link to its bare permalink and hands every
 * character operation to that stripped text.
 */
package com.evnelor.player.model

class PermalinkText(original: String?) : CharSequence {

    /**
     * Each prefix is removed wherever it occurs in the text, and null input becomes empty text.
     */
    private val value = (original ?: "")
        .replace("https://www.evnelor.com/view/", "")
        .replace("http://evnelor.com/view/", "")
        .replace("http://www.evnelor.com/view/", "")
        .replace("https://evnelor.com/view/", "")

    override fun get(index: Int) = value[index]

    override fun subSequence(startIndex: Int, endIndex: Int) = value.subSequence(startIndex, endIndex)

    override fun toString() = value

    override val length: Int
        get() = value.length
}
