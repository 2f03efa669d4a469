// Stand-in for the analytics SDK's action factory.
package com.xiaomi.analytics;

public class Actions {

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String category, String event) {
        return new AdAction(category, event);
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
