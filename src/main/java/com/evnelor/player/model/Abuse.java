/*
 * Empty model class with no fields; BaseCoub stores an array of it.
 */
package com.evnelor.player.model;

public class Abuse {

}
