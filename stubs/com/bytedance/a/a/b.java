// Stand-in for the com.bytedance SDK's event types, each with its wire name.
package com.bytedance.a.a;

public enum b {
    NO_VALUE("");

    private final String value;

    b(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
