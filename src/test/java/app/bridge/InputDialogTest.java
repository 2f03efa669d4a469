/*
 * Checks InputDialog's editor flow on a Robolectric activity. The dialog window is sized to nine
 * tenths of the screen width. The submit button refuses an empty field with a toast, and passes
 * entered text to the callback while staying open. The close button dismisses the dialog.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.LayoutInflater;

import com.jh.jzyfk.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputDialogTest {

    @Test
    public void submitHandsOnTheTextAndRefusesAnEmptyFieldAndCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> submitted = new ArrayList<>();
        // The service name the dialog asks for is hidden (it comes out empty): here it names the inflater
        ContextWrapper context = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? LayoutInflater.from(activity) : super.getSystemService(name);
            }
        };
        InputDialog dialog = new InputDialog(context, R.style.scr_dialog);
        // showEditor takes the callback that receives submitted text, and it is given before show.
        dialog.showEditor(submitted::add);
        dialog.show();
        // Idling the main looper lets work posted during show run before the window size is read.
        shadowOf(Looper.getMainLooper()).idle();

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is compared with a tolerance of one pixel, since nine tenths of the width may
        // not be a whole number.
        assertEquals(screenWidth * 0.9, dialog.getWindow().getAttributes().width, 1);

        dialog.findViewById(R.id.n8d).performClick();
        assertTrue(submitted.isEmpty());
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // inputField is set directly, in place of the user typing.
        dialog.inputField.setText("player one");
        dialog.findViewById(R.id.n8d).performClick();
        assertEquals(1, submitted.size());
        assertEquals("player one", submitted.get(0));
        // A successful submit does not close the dialog.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.lkm).performClick();
        assertFalse(dialog.isShowing());
    }
}
