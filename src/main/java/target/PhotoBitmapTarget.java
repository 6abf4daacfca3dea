/*
 * An ImageTarget for bitmaps that puts each loaded bitmap on its view with setImageBitmap.
 */
package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a loaded bitmap in the photo viewer's image view. */
public class PhotoBitmapTarget extends ImageTarget<Bitmap> {

    public PhotoBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(ImageView view, Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
