package app.ads.manager;

import android.app.Activity;
import android.view.View;

/** The host side of a show: the activity to show in, and the container that takes the ad's view. */
public interface AdCallback {
    Activity getActivity();

    void onViewEvent(View view, String containerKey);
}
