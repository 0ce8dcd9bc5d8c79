/*
 * Builds the camera intent and the request codes that picks are launched with, and hands the
 * activity's results to an ImagePickListener as uris. It also decodes a picked uri into a bitmap
 * within given bounds. The camera's target uri is stored statically between cameraIntent and
 * handleActivityResult, so those two must run in that order. Decoding reads the bounds first,
 * picks a power-of-two sample size, then scales any excess with resizeBitmap.
 */
package u0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

import l1.ImagePickListener;
import utils.ErrorReporter;

/**
 * Gallery and camera picks, and loading the picked image at a size that fits the screen.
 */
public class ImageUtils {

    public static final int REQUEST_GALLERY = 101;
    public static final int REQUEST_CAMERA = 102;

    /** Where the camera writes its photo, kept until its result arrives. */
    private static Uri cameraUri;

    /**
     * A camera intent writing to a cache file shared through the app's FileProvider.
     */
    public static Intent cameraIntent(Context context) {
        // Every capture writes the same cache file, so a new photo replaces the previous one.
        File file = new File(context.getCacheDir(), "camera.jpg");
        // The authority must match a FileProvider declared with this suffix, or getUriForFile
        // throws IllegalArgumentException.
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Decodes the image, scaled down to fit within maxWidth x maxHeight; null if it can't be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, float maxWidth, float maxHeight, ErrorReporter reporter) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more still meets or exceeds a bound. A
            // 4000x3000 image with bounds 1000x1000 stops at 4, since 4000/8 = 500 and 3000/8 =
            // 375 both fit, and decodes to 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(context, uri, options);
            // Sampling can leave the image above the bounds: 1500x1000 into 1000x1000 stays at
            // sample 1, so exact scaling does the rest.
            if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                bitmap = resizeBitmap(bitmap, (int) maxWidth, (int) maxHeight, reporter);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            if (reporter != null) {
                reporter.report(e, "loadBitmap");
            }
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to the largest size within width x height.
     * Returns the bitmap unchanged if scaling fails.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, ErrorReporter reporter) {
        try {
            // The smaller ratio keeps both sides within bounds: 1500x1000 into 1000x1000 gives
            // scale 0.667 and a 1000x667 bitmap.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            // Math.max keeps each side at least 1 pixel, since createScaledBitmap rejects a size
            // of 0.
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (OutOfMemoryError e) {
            if (reporter != null) {
                reporter.report(e, "resizeBitmap");
            }
            return bitmap;
        }
    }

    /**
     * Camera result: the photo is at the uri saved when the camera intent was built.
     */
    public static void handleActivityResult(Context context, int requestCode, int resultCode, ImagePickListener listener, ErrorReporter reporter) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            listener.onImagePicked(cameraUri);
        }
    }

    /**
     * Gallery result: the picked image's uri is in data.
     */
    public static void handleActivityResultData(Context context, int requestCode, int resultCode, Intent data, ImagePickListener listener, ErrorReporter reporter) {
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            listener.onImagePicked(data.getData());
        }
    }
}
