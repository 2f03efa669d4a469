/*
 * Shows RealNameDialog over a plain activity and checks that its close control dismisses the
 * dialog and stores the health flag as true in PrefsStore.
 */
package app.realname.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jh.jzyfk.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealNameDialogTest {

    @Test
    public void closingTheNoticeRecordsTheHealthFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.init(activity);
        // The flag is written false first, so the true read at the end can only come from the
        // click.
        PrefsStore.putBoolean("healthFlag", "isHealthFlag", false);
        RealNameDialog dialog = new RealNameDialog(activity, R.style.scr_dialog);
        dialog.show();
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.mjd).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(PrefsStore.getBoolean("healthFlag", "isHealthFlag", false));
    }
}
