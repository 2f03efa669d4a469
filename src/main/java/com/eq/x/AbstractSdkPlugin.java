/*
 * Base for plugins, each of which reports an ad type and a platform code as ints.
 */
package com.eq.x;

public abstract class AbstractSdkPlugin {

    public abstract int getAdType();

    public abstract int getPlatformCode();
}
