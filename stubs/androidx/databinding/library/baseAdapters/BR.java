/* Stand-in for androidx.databinding:databinding-adapters' BR (not served on Maven Central): the
 * field id that generated bindings receive when a whole observed object changes. */
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
