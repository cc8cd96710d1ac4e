// Stand-in for Crashlytics' kit class: an empty object passed to Fabric.with(), which ignores it.
package com.crashlytics.android;

/**
 * No logException or other static methods of the library's kit.
 */
public class Crashlytics {
}
