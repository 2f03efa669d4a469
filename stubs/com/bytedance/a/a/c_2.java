// Stand-in for the com.bytedance SDK's event categories, each with its wire name.
package com.bytedance.a.a;

public enum c_2 {
    NO_VALUE("");

    private final String value;

    c_2(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
