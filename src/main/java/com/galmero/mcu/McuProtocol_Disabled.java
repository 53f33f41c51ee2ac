/*
 * Declares an empty class with no fields or methods.
 */
package com.galmero.mcu;

public class McuProtocol_Disabled {
}
