/*
 * Starts PopupActivity and runs its three message tasks on its UI handler. It checks that the
 * stored message appears as a centred toast and that the other two tasks each add one more toast.
 */
package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupActivityTest {

    @Test
    public void itsTasksShowCentredToasts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class);
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();

        activity.message = "stored";
        // The task reads the message field when it runs, so setting the field before posting
        // decides the toast text; idling the main looper then runs the task.
        activity.uiHandler.post(activity.storedMessageTask);
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("stored", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, toast.getGravity());

        activity.uiHandler.post(activity.firstMessageTask);
        activity.uiHandler.post(activity.secondMessageTask);
        shadowOf(Looper.getMainLooper()).idle();
        // Three toasts in total: the stored one plus one from each of the two tasks posted
        // together.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
