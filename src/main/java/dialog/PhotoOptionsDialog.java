/*
 * Shows a one-item list dialog whose only choice saves the held bitmap into the device's image
 * collection through MediaStore.
 */
package dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.innovate.RussianSocial.R;

/** The photo viewer's long-press options: save the shown photo to the device's pictures. */
public class PhotoOptionsDialog {
    private final Context context;
    private final Bitmap bitmap;

    public PhotoOptionsDialog(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void display() {
        // Any tap runs the save, since there is only one item; title and description are passed as
        // null.
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{context.getString(R.string.tw_save)}, (dialog, which) ->
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null))
                .show();
    }
}
