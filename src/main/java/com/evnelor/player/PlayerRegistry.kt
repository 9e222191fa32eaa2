/*
 * Stores players under fresh random UUID keys; unregister removes and returns the entry, or null
 * for an unknown key.
 */
package com.evnelor.player

import java.util.UUID

object PlayerRegistry {

    private val players = HashMap<String, CoubPlayer?>()

    fun register(player: CoubPlayer?): String {

        val id = UUID.randomUUID().toString()

        players[id] = player

        return id
    }

    fun unregister(key: String): CoubPlayer? {

        return players.remove(key)

    }
}
