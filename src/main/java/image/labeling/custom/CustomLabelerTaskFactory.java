/*
 * Creates a CustomImageLabelerTask per options object, all sharing the handle given to the
 * factory.
 */
package image.labeling.custom;

import com.google.mlkit.common.sdkinternal.i_2;

import image.labeling.options.ImageLabelerOptions;

public final class CustomLabelerTaskFactory extends com.google.mlkit.common.sdkinternal.e_2 {
    private final i_2 context;

    public CustomLabelerTaskFactory(i_2 sharedLibraryLoaderHandle) {
        this.context = sharedLibraryLoaderHandle;
    }

    @Override
    protected final Object create(Object obj) {
        return new CustomImageLabelerTask(this.context, (ImageLabelerOptions) obj);
    }
}
