/*
 * Adds a success hook that receives the output Uri, alongside the inherited onError.
 */
package com.ixrivex.project.bestmadinawallpaper.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
	void onSuccess(Uri outputUri);
}
