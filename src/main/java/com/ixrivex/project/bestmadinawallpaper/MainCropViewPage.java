/*
 * Turns the image at the URL in extra "id" into the system wallpaper. LoadCroppedImage loads it
 * asynchronously through the shared loader, crops it to the screen's aspect ratio and reports
 * through a CropCallback. On success the callback shows the image, stores it in
 * GlobalData.bmCropImage and sets it as wallpaper. On either outcome the callback hides the
 * progress bar, and failures get a toast.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixrivex.project.bestmadinawallpaper.callback.CropCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * Sets the image whose URL comes in extra "id" as the wallpaper: it is loaded, cropped around its
 * centre to the screen's proportions, shown, kept in GlobalData.bmCropImage and handed to the
 * WallpaperManager.
 */
public class MainCropViewPage extends Activity {

    ImageView crop_image;
    ProgressBar progress1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_crop_view_page);
        crop_image = (ImageView) findViewById(R.id.crop_image);
        progress1 = (ProgressBar) findViewById(R.id.pbImgProgress);
        // Called before any load that uses GlobalData.imageLoader and GlobalData.options.
        GlobalData.ImageLoaderOptions(this);

        // getExtras() is used without a check, so the activity must be started with an "id" extra.
        LoadCroppedImage(getIntent().getExtras().getString("id"), new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                progress1.setVisibility(View.GONE);
                GlobalData.bmCropImage = cropped;
                crop_image.setImageBitmap(cropped);
                SetWallpaper(cropped);
            }

            @Override
            public void onError() {
                progress1.setVisibility(View.GONE);
                Toast.makeText(MainCropViewPage.this, "Image could not be loaded", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void LoadCroppedImage(String image, final CropCallback callback) {
        GlobalData.imageLoader.loadImage(image, GlobalData.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The crop happens inside the loader callback, before onSuccess, so the callback
                // only ever receives the cropped bitmap.
                callback.onSuccess(CropToScreen(loadedImage));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onError();
            }
        });
    }

    /**
     * The largest centred part of the image with the screen's width to height ratio.
     */
    private Bitmap CropToScreen(Bitmap image) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenRatio = metrics.widthPixels / (float) metrics.heightPixels;
        int width = image.getWidth();
        int height = image.getHeight();
        // If the image is wider than the screen's ratio, width is trimmed; otherwise height is.
        // Example: a 1080x1920 screen gives ratio 0.5625. A 1000x1000 image has ratio 1, so width
        // becomes round(1000*0.5625)=563 and height stays 1000, with x offset (1000-563)/2=218 and
        // y offset 0.
        if (width / (float) height > screenRatio) {
            width = Math.round(height * screenRatio);
        } else {
            height = Math.round(width / screenRatio);
        }
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
    }

    private void SetWallpaper(Bitmap cropped) {
        // setBitmap can throw IOException, and each outcome is reported with a toast.
        try {
            WallpaperManager.getInstance(this).setBitmap(cropped);
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Wallpaper could not be set", Toast.LENGTH_LONG).show();
        }
    }
}
