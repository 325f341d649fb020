package net.quabeto.zenrin.nw.android2.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dialog request JSON opens its dialog type, and the button's result goes back to the page's
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class DialogRequestsTest {
    public static class Host extends AbstractActivity {
        final List<String> scripts = new ArrayList<>();

        @Override
        public void evaluateJavaScriptFunction(String function) {
            scripts.add(function);
        }
    }

    @Test
    public void messageDialogOpensFromItsRequestAndReturnsItsResult() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        DialogRequests.postDialogJson(activity,
                "{\"type\":2,\"title\":\"T\",\"message\":\"Saved\",\"callback\":\"onDone\",\"cancelable\":true}");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) activity.getDialogInFragment();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", ((TextView) dialog.findViewById(AppResources.id.dialog_message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.scripts.toString(), activity.scripts.contains("if(window.onDone)onDone(\"yes\")"));
    }
}
