/*
 * Adds a success hook without arguments, alongside the inherited onError failure hook.
 */
package com.ixrivex.project.bestmadinawallpaper.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
