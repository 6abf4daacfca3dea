/* Stand-in for androidx.databinding's runtime (databinding-runtime is not served on Maven Central):
 * wraps a ViewStub of a bound layout and binds the layout it inflates. */
package androidx.databinding;

import android.view.ViewStub;
import android.view.View;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private View mRoot;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener((stub, inflated) -> {
            mRoot = inflated;
            // Binds with the default component, where androidx.databinding passes the containing
            // binding's component.
            mViewDataBinding = DataBindingUtil.bind(inflated, stub.getLayoutResource(),
                    DataBindingUtil.getDefaultComponent());
            mViewStub = null;
            if (mViewDataBinding != null && mContainingBinding != null) {
                mContainingBinding.setContainedBinding(mViewDataBinding);
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public boolean isInflated() {
        return mRoot != null;
    }

    public View getRoot() {
        return mRoot;
    }

    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }

    public ViewStub getViewStub() {
        return mViewStub;
    }
}
