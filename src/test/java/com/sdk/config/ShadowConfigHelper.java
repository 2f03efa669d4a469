// Stand-in for the native library behind ConfigHelper's native method BNfQpHKAjWLnQ (not in the tree):
// a Robolectric shadow of that one method, registered for every run in robolectric.properties. It has
// no config for any type.
package com.sdk.config;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConfigHelper.class)
public class ShadowConfigHelper {

    @Implementation
    protected static String BNfQpHKAjWLnQ(String type) {
        return "";
    }
}
