package app.ads.manager;

import android.text.TextUtils;

import app.ads.sdk.runtime.StatsReporter;
import app.cache.util.AppLog;
import app.crypto.StringDecoder;
import app.crypto.StringDecoder2;
import app.log.base.Singleton;
import com.device.info.DeviceUtils;
import com.reporting.ReportBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends Singleton {

    public static final EventReporter instance = new EventReporter();

    // Ring of 16 slots: 0 = empty, 1 = set by logSlot, 2 = set by track.
    public final int[] slotStates = new int[16];
    public int slotIndex;
    public int errorCount;
    public int successCount;
    public int eventCount;
    public int windowCount;
    public long windowStart;
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static EventReporter getInstance() {
        return instance;
    }

    // Reports a milestone event when eventCount reaches 20/30/40/50
    // and when successCount reaches 10/20/30.
    public void reportState() {
        switch (eventCount) {
            case 20:
                report(StringDecoder2.decode(new byte[]{}, 191));
                break;
            case 30:
                report(StringDecoder2.decode(new byte[]{}, 27));
                break;
            case 40:
                report(StringDecoder2.decode(new byte[]{}, 117));
                break;
            case 50:
                report(StringDecoder.decode(new byte[]{}, 176));
                break;
        }
        switch (successCount) {
            case 10:
                report(StringDecoder.decode(new byte[]{}, 11));
                return;
            case 20:
                report(StringDecoder.decode(new byte[]{}, 127));
                return;
            case 30:
                report(StringDecoder2.decode(new byte[]{}, 181));
                return;
            default:
                return;
        }
    }

    // Returns false for an empty key or a key containing any of three
    // blocked substrings.
    public final boolean isAllowed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String lower = key.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[]{}, 142)) &&
                !lower.contains(StringDecoder.decode(new byte[]{}, 158)) &&
                !lower.contains(StringDecoder2.decode(new byte[]{}, 26));
    }

    public final void reportBlocked() {
        report(StringDecoder2.decode(new byte[]{}, 67));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 179));
    }

    // Sends the event to StatsReporter and to ReportBus.
    public void send(String key, Map<String, String> data) {
        if (data != null) {
            StatsReporter.report(key, data);
        } else {
            StatsReporter.reportKeyOnly(key);
        }
        try {
            Map<String, Object> params = new HashMap<>();
            if (data != null) {
                params.putAll(data);
            }
            ReportBus.reportEventWithParams(key, params);
        } catch (Exception ignored) {
        }
    }

    public void logSlot(String message) {
        if (isAllowed(message)) {
            synchronized (slotStates) {
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 180),
                        StringDecoder.decode(new byte[]{109, 80, 101, 90, 56, 73, 84, 114, 109, 99, 113, 105, 122, 98,
                                113, 97, 117, 112, 114, 53, 108, 102, 121, 102, 57, 76, 88, 98, 118, 43, 121, 69, 54,
                                53, 122, 102, 115, 77, 87, 114, 51, 54, 121, 77, 115, 90, 69, 61, 10}, 245)
                                + slotIndex + StringDecoder2.decode(new byte[]{}, 35) + errorCount);

                int idx = slotIndex % 16;
                if (slotStates[idx] == 2) {
                    errorCount--;
                }
                slotStates[slotIndex % 16] = 1;
                slotIndex++;
            }
        }
    }

    // Counts the event, reports a burst when ten calls arrive within 180 ticks,
    // and for allowed keys marks a slot; six marked slots trigger reportBlocked.
    public void track(String key) {
        eventCount++;
        if (key.equals(StringDecoder.decode(new byte[]{}, 172))) {
            successCount++;
        }
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long nineKeysAgo = timestamps.get(0);
                long now = DeviceUtils.getElapsedRealtime();
                if (now - nineKeysAgo <= 180) {
                    timestamps.clear();
                    report(StringDecoder.decode(new byte[]{}, 143));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceUtils.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(DeviceUtils.getElapsedRealtime());
        }
        reportState();
        if (isAllowed(key)) {
            synchronized (slotStates) {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 172),
                        StringDecoder2.decode(new byte[]{}, 77) + slotIndex + StringDecoder.decode(new byte[]{}, 207) + errorCount);

                int idx = slotIndex % 16;
                if (slotStates[idx] != 2) {
                    errorCount++;
                }
                slotStates[slotIndex % 16] = 2;
                slotIndex++;

                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 129),
                        StringDecoder.decode(new byte[]{}, 252) + slotIndex + StringDecoder2.decode(new byte[]{}, 200) + errorCount);

                if (errorCount >= 6) {
                    reportBlocked();
                    slotIndex = 0;
                    errorCount = 0;
                    System.arraycopy(new int[16], 0, slotStates, 0, 16);
                }
            }
        }
    }

    public void report(String key) {
        send(key, null);
    }

    // Counts calls in a window of 60000 ticks; more than 100 calls in one
    // window start a new window and trigger reportOverflow.
    public void reportRateLimited(String key) {
        if (isAllowed(key)) {
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 178) + windowCount + StringDecoder.decode(new byte[]{}, 42) + windowStart);

            long now = DeviceUtils.getElapsedRealtime() - windowStart;
            if (now > 60000 || now < 0) {
                windowStart = DeviceUtils.getElapsedRealtime();
                windowCount = 0;
            }
            windowCount++;
            if (windowCount > 100) {
                windowStart = DeviceUtils.getElapsedRealtime();
                windowCount = 0;
                reportOverflow();
            }
        }
    }

    public void reportWithParams(Map<String, String> params) {
        send(StringDecoder2.decode(new byte[]{}, 234), params);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 186));
    }

    public final void reportOverflow() {
        report(StringDecoder2.decode(new byte[]{}, 157));
        AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 217));
    }
}
