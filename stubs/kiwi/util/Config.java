/*
 * A small stand-in for the Kiwi toolkit, which no registry serves. It has only the members
 * that this project calls, written from those callers.
 */
package kiwi.util;

/**
 * The configuration a wizard panel holds. Callers use only the type.
 */
public class Config
{
}
