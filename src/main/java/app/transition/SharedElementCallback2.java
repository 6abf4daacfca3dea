/*
 * Overrides the shared-element mapping by position: the first name goes to imageView and the
 * second to rootView, while any further names keep the framework's mapping. A null view or a
 * missing name leaves that entry as it was.
 */
package app.transition;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Maps the returning screen's shared elements onto a list item's photo and its caption, so the
 * transition lands on the item the user opened.
 */
public class SharedElementCallback2 extends SharedElementCallback {
    private final View imageView;
    private final View rootView;

    public SharedElementCallback2(View imageView, View rootView) {
        this.imageView = imageView;
        this.rootView = rootView;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (names.size() > 0 && imageView != null) {
            sharedElements.put(names.get(0), imageView);
        }
        if (names.size() > 1 && rootView != null) {
            sharedElements.put(names.get(1), rootView);
        }
    }
}
