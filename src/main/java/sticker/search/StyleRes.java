/*
 * Holds one public int constant, inlined at compile time wherever it is referenced.
 */
package sticker.search;

public final class StyleRes {

	public final static int styleId = 2132017492;
}
