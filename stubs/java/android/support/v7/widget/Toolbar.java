// Stand-in for the Android support library's Toolbar: android-all's framework
// android.widget.Toolbar under the support package name, so layouts can inflate it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lacks the library's three-argument constructor taking a style attribute.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
