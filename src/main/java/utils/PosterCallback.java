/*
 * One-method listener whose implementer is told each time a crop completes.
 */
package utils;

/**
 * Tells the poster editor that CropActivity has published a cropped sticker.
 */
public interface PosterCallback {

    void onCropDone();
}
