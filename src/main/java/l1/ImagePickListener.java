/*
 * Receives the uri of a picked image; ImageUtils calls it after a successful gallery or camera
 * result.
 */
package l1;

import android.net.Uri;

/**
 * Receives the image picked from the gallery or taken with the camera.
 */
public interface ImagePickListener {

    void onImagePicked(Uri uri);
}
