/*
 * Holds two named int constants, 0x7f0b0000 and 0x7f0b0001, read by name.
 */
package com.draratec.kremlin;

public final class R$integer {

    public static final int abs__max_action_buttons = 0x7f0b0000;
    public static final int num_cols                = 0x7f0b0001;
}
