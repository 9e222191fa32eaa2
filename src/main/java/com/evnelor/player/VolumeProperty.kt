/*
 * Mirrors ExoCoubPlayer's volume onto both its video and audio players after every assignment,
 * keeping the two at one level.
 */
package com.evnelor.player

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class VolumeProperty(
    private val player: ExoCoubPlayer,
    initialValue: Float
) : ObservableProperty<Float>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
        player.videoPlayer.volume = newValue
        player.audioPlayer.volume = newValue
    }

}
