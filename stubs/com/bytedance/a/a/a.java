// Stand-in for the com.bytedance SDK's event actions, each with its wire name.
package com.bytedance.a.a;

public enum a {
    CLICK("click");

    private final String value;

    a(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
