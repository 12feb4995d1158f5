// Stand-in for the aid ad SDK's controller: no ad network and no ad, only the calls the plug-in
// makes, with a real dialog that names what would be shown.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdController
{
    private static final String TAG = "AdController";

    public enum CreativeStyle { PLAIN_TEXT, POPUP_IMAGE }

    public enum DialogType { ON_DEMAND, ON_EXIT }

    public interface DialogBlocker {
        boolean shouldBlock(AdController controller, DialogType dialogType);
    }

    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle creativeStyle = CreativeStyle.POPUP_IMAGE;
    private DialogBlocker dialogBlocker;
    private Dialog dialog;
    private boolean preloading;

    public AdController(String mediaCode, Activity activity) {
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    public void setCreativeStyle(CreativeStyle creativeStyle) {
        this.creativeStyle = creativeStyle;
    }

    public void setDialogBlocker(DialogBlocker dialogBlocker) {
        this.dialogBlocker = dialogBlocker;
    }

    public boolean isDialogShown() {
        return dialog != null && dialog.isShowing();
    }

    public void startPreloading() {
        preloading = true;
        Log.i(TAG, "preloading: " + preloading);
    }

    public void stopPreloading() {
        preloading = false;
        Log.i(TAG, "preloading: " + preloading);
    }

    public void showDialog(DialogType dialogType) {
        if (dialogBlocker != null && dialogBlocker.shouldBlock(this, dialogType)) {
            Log.i(TAG, dialogType + " blocked");
            return;
        }
        final Dialog shown = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText(dialogType + " " + creativeStyle + " " + mediaCode);
        Button close = new Button(activity);
        close.setId(android.R.id.button1);
        close.setText("Close");
        close.setOnClickListener(v -> dialogCloseButtonWasClicked(shown, v));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(close);
        shown.setContentView(layout);
        shown.show();
        dialog = shown;
        Log.i(TAG, "shown: " + text.getText());
    }

    protected void dialogCloseButtonWasClicked(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
