/*
 * Plays the plug-in's calls once in the order the game makes them: show, a second show while the
 * first is open, close, back, stop and start preloading, then pause. The resulting log is the
 * output.
 */
package jp.solberel.unityandroidplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game's side once, as its C# calls the plug-in; asserts nothing, the log tells.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void play() {
        ActivityController<AndroidActivity> game = Robolectric.buildActivity(AndroidActivity.class).setup();
        AndroidActivity.setMediaCode("EXAMPLE");
        AndroidActivity.setAidPopupType(true);
        AndroidActivity.showAidDialog();
        // Expected to be blocked, because the first dialog is still showing.
        AndroidActivity.showAidDialog();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AndroidActivity.backBunttonPressed();
        AndroidActivity.aidStopPreloading();
        AndroidActivity.aidStartPreloading();
        game.pause();
    }
}
