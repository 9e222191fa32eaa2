/*
 * Singleton flag holder whose isEnabled check always returns true.
 */
package com.evnelor.player;

public final class PlayerFlags {

    public static final PlayerFlags INSTANCE = new PlayerFlags();

    private PlayerFlags() {

    }

    public final boolean isEnabled() {
        return true;
    }
}
