/*
 * Backs a Boolean mute flag; after every assignment, changed or not, applySoundButtonOf updates
 * the given view's sound button.
 */
package com.evnelor.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MutedProperty( thisRef: Any?,

                     initialValue: Boolean,

                     private val view: DefaultPlayerView

) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {

        applySoundButtonOf(view)

    }

}
