// Stand-in for the game's native side calling the app: starts MainActivity as Android does, then
// makes the calls of the system property "calls" (comma-separated, in order) and prints a line for
// each. Run: mvn -B test -Dtest=Launcher -Dcalls=press:Accept,admob_refresh,admob_show
package com.bratetro.utility.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bratetro.utility.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    ActivityController<MainActivity> controller;

    @Test
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        report("start", null);
        for (String item : System.getProperty("calls", "").split(",")) {
            if (!item.isEmpty()) {
                report(item, run(item.split(":")));
            }
        }
    }

    Object run(String[] call) throws Exception {
        switch (call[0]) {
            case "press":
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = dialog.getButton(which);
                    if (button.getText().toString().equals(call[1])) {
                        button.performClick();
                    }
                }
                return null;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(call[1])));
                return null;
            case "pause":
                controller.pause();
                return null;
            case "resume":
                controller.resume();
                return null;
            case "back":
                controller.get().onBackPressed();
                return controller.get().isFinishing() ? "finishing" : "not finishing";
            case "restart":
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class).setup();
                return null;
        }
        // Any call that is not a named step goes to a public Admob method with that name and as
        // many parameters as the call has arguments. It is invoked statically with a null target;
        // int parameters are parsed from the text, and every other parameter gets the string
        // itself.
        for (Method method : Admob.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(call[0]) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int n = 0; n < types.length; n++) {
                    String arg = call[n + 1];
                    args[n] = types[n] == int.class ? (Object) Integer.parseInt(arg) : arg;
                }
                return method.invoke(null, args);
            }
        }
        throw new IllegalArgumentException("no call " + String.join(":", call));
    }

    void report(String item, Object returned) {
        // Pending main-looper tasks run first, so dialogs and banner changes posted by the last
        // call show up in the printed state. The calls list is cleared afterwards, so each line
        // lists only that step's native calls.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View banner = Admob.banner.adView;
        String place = "hidden";
        if (banner != null && banner.isShown()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            place = params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0 ? "shown at the bottom" : "shown at the top";
        }
        System.out.println(item + " -> " + returned + " | native " + ShadowAdmob.calls
                + " | dialog " + (dialog != null && dialog.isShowing() ? "showing" : "none") + " | banner " + place);
        ShadowAdmob.calls.clear();
    }
}
