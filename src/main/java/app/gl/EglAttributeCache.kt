/*
 * Abstract base holding private saved offset and index (-1) and four ints.
 */
package app.gl

abstract class EglAttributeCache {
    private var savedOffset = -1;
    private var savedIndex = -1;
    private val attributes = IntArray(4);
}
