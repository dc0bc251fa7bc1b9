/*
 * A small stand-in for the Kiwi toolkit, which no registry serves. It has only the members
 * that this project calls, written from those callers.
 */
package kiwi.util;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Shared user interface constants.
 */
public class KiwiUtils
{
    /** The empty margin put around the content of a panel. */
    public static final Border defaultBorder = new EmptyBorder(5, 5, 5, 5);
}
