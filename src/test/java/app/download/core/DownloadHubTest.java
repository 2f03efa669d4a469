/*
 * Drives DownloadManager2's listener registration and its handling of removed packages. Adding a
 * listener registers a single DownloadReceiver with the application and stores the listener, and a
 * null listener is ignored. A package-removed intent handed to the shared receiver must then clear
 * that package's DownloadInfo. Finally, removeListener must drop the listener again.
 */
package app.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import ad.TestAds;
import app.main.RunningApp;
import broadcast.download.DownloadReceiver;
import lib.guard.strings.codec.impl.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadHubTest {

    @Test
    public void addListenerRegistersBothReceiversOnceAndAnUninstallDropsThePackage() {
        Application app = RunningApp.start().getApplication();
        // Clearing the singleton forces getInstance to build a new hub for this test.
        DownloadManager2.instance = null;
        DownloadListener listener = new TestAds.Calls().of(DownloadListener.class);

        DownloadManager2 hub = DownloadManager2.getInstance();
        hub.addListener(listener);
        // A null listener must be ignored, so the listener list below still holds exactly one
        // entry.
        hub.addListener(null);

        // Only DownloadReceiver instances are counted; any other receivers registered during
        // start-up are left out.
        int downloadReceivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof DownloadReceiver) {
                downloadReceivers++;
            }
        }
        assertEquals(1, downloadReceivers);
        assertEquals(1, hub.registry.downloadListeners.size());
        assertSame(listener, hub.registry.downloadListeners.get(0));

        hub.infoMap.put("com.game.other", new DownloadInfo(1, 40));
        // The action comes from StringDecoder, and the package: data URI carries the name that the
        // receiver removes from infoMap.
        Intent removed = new Intent(StringDecoder.decode(new byte[]{}, 106)).setData(Uri.parse("package:com.game.other"));
        // The receiver is called directly rather than through a broadcast, so the removal has
        // already happened when the next line checks it.
        PackageRemovedReceiver.instance.receiver.onReceive(app, removed);
        assertNull(hub.infoMap.get("com.game.other"));

        hub.removeListener(listener);
        assertFalse(hub.registry.downloadListeners.contains(listener));
    }
}
