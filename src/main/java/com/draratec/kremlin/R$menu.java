/*
 * Holds three named int constants, 0x7f0e0000 through 0x7f0e0002, each read by name.
 */
package com.draratec.kremlin;

public final class R$menu {
	public static final int actionmode = 0x7f0e0000;
	public static final int board = 0x7f0e0001;
	public static final int image = 0x7f0e0002;
}
