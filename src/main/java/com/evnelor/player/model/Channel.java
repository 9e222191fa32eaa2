/*
 * Titled item whose equals defers to the inherited identity comparison.
 */
package com.evnelor.player.model;

public class Channel extends TitledItem {

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }


}
