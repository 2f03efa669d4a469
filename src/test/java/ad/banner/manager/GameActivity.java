package ad.banner.manager;

import android.app.Activity;
import android.os.Bundle;

import com.qq.e.base.IInApp;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A game screen: the host activity the ad layer serves its containers on. AdManager asks for the
 * window service under a name the build leaves empty; this host answers that name with its window
 * manager, as the real name would.
 */
public class GameActivity extends Activity implements IInApp {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShadowContextImpl context = Shadow.extract(getBaseContext());
        context.setSystemService("", getWindowManager());
    }
}
