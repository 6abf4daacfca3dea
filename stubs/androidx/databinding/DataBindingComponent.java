/* Stand-in for androidx.databinding's runtime (databinding-runtime is not served on Maven Central):
 * the component interface that generated bindings pass around. */
package androidx.databinding;

public interface DataBindingComponent {
}
