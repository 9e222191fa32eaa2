/*
 * Abstract Titled subclass that adds nothing; BaseCoub extends it to get its title.
 */
package com.evnelor.player.model.base;

import com.evnelor.player.model.Titled;

public abstract class Base extends Titled {
}
