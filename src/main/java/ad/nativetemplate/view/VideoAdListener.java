/*
 * Callbacks for a video ad: close, view clicks, string-tagged report and track events, and
 * playback state changes.
 */
package ad.nativetemplate.view;

import android.view.View;

public interface VideoAdListener {
    void onAdClose();

    void onViewClick(View view);

    void onViewReport(View view, String str);

    void onViewTrack(View view, String str);

    void onVideoEnd();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();
}
