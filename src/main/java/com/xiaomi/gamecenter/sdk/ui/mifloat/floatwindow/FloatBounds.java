/*
 * Mutable holder for a width, height and x/y position. The float manager reads width and height as
 * the size of the area that the float layout and the menu are placed in.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import secure.strings.runtime.decode.impl.StringDecoder2;

public class FloatBounds {
    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {
        // When the proxy reports this call as supported, its result is returned as the string
        // instead of building one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Concatenates the four fields in the order width, height, x, y between decoded
        // separators, closing with a brace.
        return StringDecoder2.decode(new byte[]{}, 115) + this.width + StringDecoder2.decode(new byte[]{}, 245) + this.height + StringDecoder2.decode(new byte[]{}, 127) + this.x + StringDecoder2.decode(new byte[]{}, 113) + this.y + "}";
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
