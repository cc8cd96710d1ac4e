package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Full-image preview: the image whose URL comes in extra "id", over the whole screen.
 */
public class WalpaperActivity extends Activity {

    ImageView wallpaper_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walpaper_activity);
        wallpaper_image = (ImageView) findViewById(R.id.wallpaper_image);
        GlobalData.ImageLoaderOptions(this);
        // Extra "id" is required. The image loads asynchronously, so the view stays empty until it
        // arrives.
        GlobalData.imageLoader.displayImage(getIntent().getExtras().getString("id"), wallpaper_image, GlobalData.options);
    }
}
