package vision.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.Image;

import androidx.annotation.RecentlyNonNull;

import app.vision.InputImage;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

/**
 * A helper class to convert the input image into required formats.
 */
@KeepForSdk
public class ImageConverter {

    /**
     * Stateless, so a single shared instance is enough.
     */
    private static final ImageConverter instance = new ImageConverter();

    /**
     * Gets an instance of {@link ImageConverter}.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static ImageConverter getInstance() {
        return instance;
    }

    private ImageConverter() {
    }

    /**
     * Returns the array-backed version of a ByteBuffer.
     *
     * @param buf the buffer to back.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static ByteBuffer ensureArrayBacked(@RecentlyNonNull ByteBuffer buf) {
        // An array-backed buffer is returned unchanged, with its position as given.
        if (buf.hasArray()) {
            return buf;
        }
        // Rewinding copies from index 0 up to the limit, whatever the current position was; the
        // source position ends at the limit.
        buf.rewind();
        byte[] oldBuf = new byte[buf.limit()];
        buf.get(oldBuf);
        return ByteBuffer.wrap(oldBuf);
    }

    /**
     * Converts an image from the planar YV12 layout to NV21.
     *
     * @param image        The image to be converted.
     * @param isArrayBased Whether the returned bytebuffer should be array based, or direct
     *                     allocated (non-array-based).
     * @return The converted image.
     */
    @RecentlyNonNull
    @KeepForSdk
    @VisibleForTesting
    public static ByteBuffer convertPlanarToNv21(@RecentlyNonNull ByteBuffer image, boolean isArrayBased) {
        image.rewind();
        // The whole buffer up to its limit is taken as one YV12 frame.
        final int imageSize = image.limit();

        // Prepare to interleave Cb and Cr in the output image.
        ByteBuffer output;
        if (isArrayBased) {
            output = ByteBuffer.allocate(imageSize);
        } else {
            output = ByteBuffer.allocateDirect(imageSize);
        }

        // Y fills the first two thirds of a 4:2:0 frame; for a 6000 byte frame chroma starts at
        // 4000. Dividing first rounds down for sizes not a multiple of 6.
        final int chromaOffset = imageSize / 6 * 4;

        // Copy Y directly.
        for (int i = 0; i < chromaOffset; i++) {
            output.put(i, image.get(i));
        }

        // Cb and Cr each take a sixth of the input and need to be interleaved.
        int chromaSize = imageSize / 6;
        for (int i = 0; i < chromaSize * 2; i++) {
            // Absolute puts and gets leave both positions untouched. Even output indices read V
            // from the first chroma sixth and odd ones read U from the second: i = 3 reads
            // chromaOffset + 1 + chromaSize.
            output.put(chromaOffset + i, image.get(chromaOffset + (i / 2) + (i % 2) * chromaSize));
        }

        return output;
    }

    @TargetApi(19)
    private static final void copyPlaneToBuffer(
            Image.Plane inPlane, int imageWidth, int imageHeight, byte[] outBuf, int offset, int pixelStride) {
        int pos = offset;
        ByteBuffer buffer = inPlane.getBuffer();
        buffer.rewind();
        // Rows are counted by rounding up, since the last row may be shorter than the row stride.
        int rowCount = (buffer.limit() + inPlane.getRowStride() - 1) / inPlane.getRowStride();
        if (rowCount == 0) {
            return;
        }
        // The subsampling factor comes from height / rowCount, so colCount is the plane width: 640
        // wide, 480 high with 240 rows gives 320 columns. Integer division by zero throws when
        // rowCount exceeds the height.
        int colCount = imageWidth / (imageHeight / rowCount);
        int rowOffset = 0;
        for (int row = 0; row < rowCount; row++) {
            int indexInPlane = rowOffset;
            for (int col = 0; col < colCount; col++) {
                outBuf[pos] = buffer.get(indexInPlane);
                // pixelStride spaces the output so U and V can interleave into the same array.
                pos += pixelStride;
                indexInPlane += inPlane.getPixelStride();
            }
            rowOffset += inPlane.getRowStride();
        }
    }

    /**
     * Gets the NV21 byte array of an input image.
     *
     * <p>NV21 input is returned as is; bitmap, YV12 and YUV_420_888 input is converted to NV21.
     *
     * @param image        The image.
     * @param isArrayBased Whether the returned buffer should be array based.
     * @return The NV21 byte array containing the image.
     * @throws MlKitException if the image format is not supported.
     */
    @KeepForSdk
    public ByteBuffer toNv21Buffer(@RecentlyNonNull InputImage image, boolean isArrayBased) throws MlKitException {
        switch (image.getFormat()) {
            case 17: // NV21
                return isArrayBased
                        ? ensureArrayBacked(Preconditions.checkNotNull(image.getByteBuffer()))
                        : Preconditions.checkNotNull(image.getByteBuffer());
            // The YV12 format code; the buffer is converted to NV21.
            case 842094169: // YV12
                return convertPlanarToNv21(Preconditions.checkNotNull(image.getByteBuffer()), isArrayBased);
            case -1: // Bitmap
                Bitmap bitmap = Preconditions.checkNotNull(image.getBitmap());
                int inputWidth = bitmap.getWidth();
                int inputHeight = bitmap.getHeight();

                // Get the argb values of each pixel of the bitmap.
                int[] argb = new int[inputWidth * inputHeight];
                bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

                // Get the size of NV21 byte array after down sizing 2 times at both dimensions.
                int nv21Size =
                        inputWidth * inputHeight
                                + 2 * ((int) Math.ceil(inputWidth / 2.0)) * ((int) Math.ceil(inputHeight / 2.0));
                ByteBuffer nv21Buffer;
                if (isArrayBased) {
                    nv21Buffer = ByteBuffer.allocate(nv21Size);
                } else {
                    nv21Buffer = ByteBuffer.allocateDirect(nv21Size);
                }

                // Convert each pixel of the bitmap from ARGB to NV21.
                int index = 0;
                int frameSize = inputWidth * inputHeight;
                for (int j = 0; j < inputHeight; ++j) {
                    for (int i = 0; i < inputWidth; ++i) {
                        int r = (argb[index] >> 16) & 0xFF;
                        int g = (argb[index] >> 8) & 0xFF;
                        int b = argb[index] & 0xFF;
                        // Integer BT.601 limited-range weights; the + 128 rounds before the shift
                        // by 8.
                        int y = (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                        int u = (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        int v = (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                        nv21Buffer.put(index, (byte) Math.min(255, y));
                        // V and U are written only on even rows and even pixel index, one pair per
                        // 2x2 block, with V first as NV21 requires.
                        if (j % 2 == 0 && index % 2 == 0) {
                            nv21Buffer.put(frameSize++, (byte) Math.min(255, v));
                            nv21Buffer.put(frameSize++, (byte) Math.min(255, u));
                        }
                        ++index;
                    }
                }
                return nv21Buffer;
            case 35: // YUV_420_888
                Image.Plane[] planes = Preconditions.checkNotNull(image.getPlanes());
                return getYuv420Buffer(planes, image.getWidth(), image.getHeight());
            default:
                // Any other format code fails with error code 13.
                throw new MlKitException(
                        "Unsupported image format", 13);
        }
    }

    /**
     * Gets the YUV420 buffer from YUV_420_888 image.
     */
    @RecentlyNonNull
    @KeepForSdk
    public ByteBuffer getYuv420Buffer(@RecentlyNonNull Image.Plane[] planes, int width, int height) {
        byte[] nv21;
        int ySize = width * height;
        // Quarter-size chroma assumes even width and height; otherwise the integer division
        // truncates.
        int uvSize = width * height / 4;
        nv21 = new byte[ySize + uvSize + uvSize];
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        // Save pre-buffer state.
        int vBufferPosition = vBuffer.position();
        int uBufferLimit = uBuffer.limit();
        // Skip the first byte of V and the last byte of U for the comparison below.
        vBuffer.position(vBufferPosition + 1);
        uBuffer.limit(uBufferLimit - 1);
        // If V shifted by one byte matches U, both planes share one interleaved
        // buffer and the image is in fact semi-planar.
        boolean areUAndVInterleaved =
                ((vBuffer.remaining() == (2 * ySize) / 4 - 2)
                        && (vBuffer.compareTo(uBuffer) == 0));
        // Restore pre-buffer state.
        vBuffer.position(vBufferPosition);
        uBuffer.limit(uBufferLimit);
        // Fill in the nv21 buffer.
        if (areUAndVInterleaved) {
            planes[0].getBuffer().get(nv21, 0, ySize);
            ByteBuffer ub = planes[1].getBuffer();
            // In the interleaved case the first V byte is copied, then the U buffer, which holds
            // the rest of the VU sequence.
            planes[2].getBuffer().get(nv21, ySize, 1);
            ub.get(nv21, ySize + 1, 2 * ySize / 4 - 1);
        } else {
            // These relative gets advance the plane buffers' positions; copyPlaneToBuffer rewinds
            // and reads by absolute index.
            copyPlaneToBuffer(planes[0], width, height, nv21, 0, 1);
            // U goes to the odd and V to the even offsets after the Y plane.
            copyPlaneToBuffer(planes[1], width, height, nv21, ySize + 1, 2);
            copyPlaneToBuffer(planes[2], width, height, nv21, ySize, 2);
        }

        return ByteBuffer.wrap(nv21);
    }
}
