/*
 * Result of a patch dispatch. Each pair of fields carries the same supported flag and return
 * value, and set writes all three pairs together.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean handled;
    public Object value;
    public boolean a;
    public Object b;

    void set(boolean supported, Object res) {
        this.isSupported = this.handled = this.a = supported;
        this.result = this.value = this.b = res;
    }
}
