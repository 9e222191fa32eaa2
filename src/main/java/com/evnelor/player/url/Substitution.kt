/*
 * Pairs a placeholder token with the text that replaces it in templates.
 */
package com.evnelor.player.url

data class Substitution(
    val placeholder: String,
    val value: String
) {
    override fun toString(): String = "SubstEntry(placeholder=$placeholder, value=$value)"
}
