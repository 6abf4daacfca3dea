package vision.image;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import app.vision.InputImage;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk
public class ImageUtils {
    /**
     * Logger is declared but not used by the methods here.
     */
    private static final GmsLogger logger = new GmsLogger("MLKitImageUtils", "");

    private static ImageUtils instance = new ImageUtils();

    /**
     * Gets an instance of {@link ImageUtils}.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static ImageUtils getInstance() {
        return instance;
    }

    private ImageUtils() {
    }

    /**
     * Gets the image byte count.
     */
    @TargetApi(19)
    @KeepForSdk
    public int getImageByteCount(@RecentlyNonNull InputImage image) {
        // Formats: -1 bitmap, 842094169 YV12, 17 NV21, 35 YUV_420_888.
        int imageByteCount = 0;
        // Bitmap byte count is its allocation size, which can exceed the pixel data.
        if (image.getFormat() == -1) {
            imageByteCount = Preconditions.checkNotNull(image.getBitmap()).getAllocationByteCount();
        } else if (image.getFormat() == 842094169
                || image.getFormat() == 17) {
            imageByteCount = Preconditions.checkNotNull(image.getByteBuffer()).limit();
        } else if (image.getFormat() == 35) {
            Image.Plane[] planes = Preconditions.checkNotNull(image.getPlanes());
            // Estimates a 4:2:0 frame as 1.5 times the Y plane's limit, including any row padding.
            imageByteCount = planes[0].getBuffer().limit() * 3 / 2;
        }
        // Stays 0 for any format not listed.
        return imageByteCount;
    }

    /**
     * Gets the matrix which rotates a point of the image by the given number of quarter turns
     * and moves the result back into the rotated image bounds. Returns null for no rotation.
     *
     * @param width           The width of the image.
     * @param height          The height of the image.
     * @param rotationDegrees The rotation in multiples of 90 degrees.
     */
    @RecentlyNullable
    @KeepForSdk
    public Matrix createRotationMatrix(int width, int height, int rotationDegrees) {
        // Rotation is given in quarter turns, not degrees, despite the parameter name.
        Matrix matrix = null;
        if (rotationDegrees != 0) {
            matrix = new Matrix();
            // Moves the image centre to the origin so the rotation turns about the centre.
            matrix.postTranslate(-width / 2f, -height / 2f);
            // Rotate clockwise.
            matrix.postRotate(rotationDegrees * 90f);
            // Translate the origin of bitmap to top left corner again.
            //
            // If the rotation traverses the origin of the coordinate system (0,0), the resulting new
            // coordinates have negative value. We adjust the new coordinates relative to (0,0), by
            // translating along positive X or Y axis depending on the rotation.
            int translateX = rotationDegrees % 2 != 0 ? height : width;
            int translateY = rotationDegrees % 2 != 0 ? width : height;
            matrix.postTranslate(translateX / 2f, translateY / 2f);
        }
        // Null when no rotation is needed; callers must handle that.
        return matrix;
    }

    /**
     * Gets the image format of an input image.
     */
    @KeepForSdk
    public int getImageFormat(@RecentlyNonNull InputImage image) {
        return image.getFormat();
    }
}
