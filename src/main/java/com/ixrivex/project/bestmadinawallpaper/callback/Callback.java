/*
 * Declares onError, the failure hook that CropCallback, LoadCallback and SaveCallback each extend.
 */
package com.ixrivex.project.bestmadinawallpaper.callback;

public interface Callback {
	void onError();
}
