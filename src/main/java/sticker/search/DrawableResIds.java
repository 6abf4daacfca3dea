/*
 * Holds one public int constant, inlined at compile time wherever it is referenced.
 */
package sticker.search;

public final class DrawableResIds {

	public final static int drawableId = 2131166142;
}
