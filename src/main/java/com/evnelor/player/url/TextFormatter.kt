/*
 * Fills string templates by substituting each given placeholder in turn. It also defines
 * millisecond and magnitude constants and a floor-rounding decimal format with a '.' separator.
 */
package com.evnelor.player.url

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

private const val MILLIS_PER_MINUTE = 60000
private const val THOUSAND = 1000
private const val MILLION = THOUSAND * THOUSAND
private const val BILLION = MILLION * THOUSAND

private val formatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
private val decimalFormat = DecimalFormat("###.#", formatSymbols).apply { roundingMode = RoundingMode.FLOOR }

object TextFormatter {

    @JvmStatic
    fun replacePlaceholders(template: String?, vararg args: Substitution): String {
        // A null template gives an empty string rather than an error.
        if (template == null) return ""
        // Substitutions run in argument order, each replacing every occurrence; a value containing
        // a later placeholder gets replaced too.
        return args.fold(template) { acc, (placeholder, value) -> acc.replace(placeholder, value) }
    }

}
