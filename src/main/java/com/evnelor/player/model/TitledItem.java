/*
 * Concrete Titled subclass that adds nothing; Channel builds on it.
 */
package com.evnelor.player.model;

public class TitledItem extends Titled {
}
