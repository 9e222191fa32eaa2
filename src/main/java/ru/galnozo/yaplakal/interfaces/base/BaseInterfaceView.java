/*
 * Empty marker type that every presenter view type must extend.
 */
package ru.galnozo.yaplakal.interfaces.base;

public interface BaseInterfaceView {

}
