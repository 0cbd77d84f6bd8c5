/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.vallelix.monadim.actions;

public class DriverAction {
}
