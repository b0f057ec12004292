/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.draratec.kremlin.item;

public class PersonalInformation {
}
