/*
 * Backs a Boolean fullscreen flag; after every assignment, changed or not, refreshFullscreenButton
 * updates the given view.
 */
package com.evnelor.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FullscreenProperty(thisRef: Any?,

                         initialValue: Boolean,

                         private val view: DefaultPlayerView) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {

        refreshFullscreenButton(view)

    }

}
