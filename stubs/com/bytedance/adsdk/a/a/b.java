// Stand-in for the com.bytedance SDK's expression parse error.
package com.bytedance.adsdk.a.a;

public class b extends RuntimeException {

    public b(String expression, Throwable cause) {
        super(expression, cause);
    }
}
