/*
 * Drives AndroidActivity through Robolectric's activity lifecycle and its static entry points,
 * then checks what happened by reading back the messages that the stubbed AdController and
 * UnityPlayer write to the log. Each test starts the activity through the shared controller game.
 * resetPlugin runs before every test and puts the static plug-in state back first. Assertions
 * compare exact log texts in order, so any change to those messages or to their sequence breaks
 * them.
 */
package jp.solberel.unityandroidplugin;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Process;
import android.view.Window;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches AndroidActivity, then calls its static methods as the game's C# side does.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest
{
    /**
     * JUnit makes a new test instance for each method, so every test gets its own controller, and
     * nothing is created until setup() is called.
     */
    private final ActivityController<AndroidActivity> game = Robolectric.buildActivity(AndroidActivity.class);

    @Before
    public void resetPlugin() {
        // The controller is held in a static field and would otherwise survive from an earlier
        // test; reflection reaches it whatever its access.
        ReflectionHelpers.setStaticField(AndroidActivity.class, "_adController", null);
        AndroidActivity.setMediaCode("__TEST__");
        // With false, the expected dialogs show POPUP_IMAGE, and "__TEST__" is the media code they
        // name.
        AndroidActivity.setAidPopupType(false);
    }

    /**
     * Returns only the message texts for one tag, in the order they were logged.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startSetsInstanceAndFullScreenWindow() {
        AndroidActivity activity = game.setup().get();
        assertSame(activity, AndroidActivity.instance());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Masks out every other window flag, so only the fullscreen bit is compared.
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
    }

    @Test
    public void controllerTakesMediaCodeAndStyleWhenBuiltOnly() {
        game.setup();
        AndroidActivity.setMediaCode("M1");
        AndroidActivity.setAidPopupType(true);
        AndroidActivity.setUpSolbeRelController();
        AndroidActivity.setMediaCode("M2");
        AndroidActivity.setAidPopupType(false);
        AndroidActivity.setUpSolbeRelController();
        AndroidActivity.showAidDialog();
        assertEquals(List.of("preloading: true", "shown: ON_DEMAND PLAIN_TEXT M1"), log("AdController"));
    }

    @Test
    public void preloadingFollowsLifecycleAndCallsOnceControllerExists() {
        game.setup().pause().resume();
        AndroidActivity.aidStopPreloading();
        AndroidActivity.aidStartPreloading();
        AndroidActivity.backBunttonPressed();
        assertTrue(log("AdController").isEmpty());

        AndroidActivity.setUpSolbeRelController();
        game.pause().resume();
        AndroidActivity.aidStopPreloading();
        AndroidActivity.aidStartPreloading();
        assertEquals(List.of("preloading: true", "preloading: false", "preloading: true",
                "preloading: false", "preloading: true"), log("AdController"));
    }

    @Test
    public void dialogsShowOneAtATimeAndCloseButtonTellsUnity() {
        game.setup();
        AndroidActivity.showAidDialog();
        AndroidActivity.showAidDialog();
        AndroidActivity.backBunttonPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the id the AdController stub gives its Close button.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        AndroidActivity.backBunttonPressed();
        assertEquals(List.of("preloading: true", "shown: ON_DEMAND POPUP_IMAGE __TEST__", "ON_DEMAND blocked",
                "ON_EXIT blocked", "shown: ON_EXIT POPUP_IMAGE __TEST__"), log("AdController"));
        assertEquals(List.of("AidManager.aidDidOpenDialog()", "AidManager.aidDidOpenDialog()",
                "AidManager.aidButtonClosePressed()"), log("UnityPlayer"));
    }

    @Test
    public void signatureCheckKillsOnlyForSignerWithoutKey() {
        game.setup(); // Robolectric's package has no signatures: the lookup throws and is only printed
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Application app = RuntimeEnvironment.getApplication();
        // Gives the package one signature that the check is expected to reject, then launches a
        // new activity so the check runs again; ShadowProcess only records the kill.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0123")};
        Robolectric.buildActivity(AndroidActivity.class).setup();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
