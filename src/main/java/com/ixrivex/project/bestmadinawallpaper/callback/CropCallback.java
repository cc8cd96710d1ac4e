/*
 * Adds a success hook that receives the cropped Bitmap, alongside the inherited onError.
 */
package com.ixrivex.project.bestmadinawallpaper.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
