// Stand-in for androidx.databinding (not served here): sets the activity's content view and
// returns null, as data binding does for a layout without a <layout> root.
package androidx.databinding;

import android.app.Activity;

public class DataBindingUtil {
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return null;
    }
}
