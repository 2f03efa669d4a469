// Stand-in for the analytics SDK's ad action: an action with its event and the ad's monitor addresses.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {

    private final List<String> monitors = new ArrayList<>();

    AdAction(String category, String event) {
        addParam("category", category);
        addParam("event", event);
    }

    public AdAction addAdMonitor(List<String> urls) {
        if (urls != null) {
            monitors.addAll(urls);
        }
        return this;
    }
}
