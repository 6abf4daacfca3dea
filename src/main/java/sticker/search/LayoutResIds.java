/*
 * Holds one public int constant, inlined at compile time wherever it is referenced.
 */
package sticker.search;

public final class LayoutResIds {

	public final static int layoutId = 2130969310;
}
