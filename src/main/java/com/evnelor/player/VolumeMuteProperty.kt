/*
 * Holds a nullable player for a view; each assignment calls applyMuted with true only when a
 * player is set and its volume is exactly 0f.
 */
package com.evnelor.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class VolumeMuteProperty( thisRef: Any?,

                          initialValue: CoubPlayer?,

                          private val view: DefaultPlayerView

) : ObservableProperty<CoubPlayer?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: CoubPlayer?, newValue: CoubPlayer?) {

        val volume = newValue?.volume

        applyMuted(view, volume != null && volume == 0f )

    }

}
