package android.support.v4.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up the game activity's window: full screen, without a title bar.
 */
public class initUI
{
    public initUI(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
