package ad.banner.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.base.IInApp;

import app.ads.manager.AdCallback;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.PrefsStore2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A game screen: the host activity the ad layer serves its containers on. AdManager asks for the
 * window service under a name the build leaves empty; this host answers that name with its window
 * manager, as the real name would.
 */
public class GameActivity extends Activity implements IInApp {
    /** A game screen started as the SDK's current activity, the SDK running on the test's application. */
    public static GameActivity startAsCurrent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getSharedInstance().application = RuntimeEnvironment.getApplication();
        PrefsStore2.init(RuntimeEnvironment.getApplication());
        SdkManager.getSharedInstance().setCurrentActivity(activity);
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShadowContextImpl context = Shadow.extract(getBaseContext());
        context.setSystemService("", getWindowManager());
    }

    /** The host side of a show that puts the ad's view into the given container. */
    public AdCallback callbackInto(final ViewGroup container, final java.util.List<String> keys) {
        return new AdCallback() {
            @Override
            public android.app.Activity getActivity() {
                return GameActivity.this;
            }

            @Override
            public void onViewEvent(View view, String containerKey) {
                keys.add(containerKey);
                container.addView(view);
            }
        };
    }
}
