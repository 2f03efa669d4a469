/*
 * Resolves Android resource ids by type and name within the application's own package. Each
 * getIdForType method supplies one fixed decoded type name to getResourceId, which asks the app
 * context's Resources. getStyleableArray instead finds int arrays through reflection on a class in
 * the app's package.
 */
package ad.net;

import android.content.Context;
import android.text.TextUtils;

import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

import java.lang.reflect.Field;

public class ResourceIds {

    public static int getIdForTypeA(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 134), name);
    }

    public static int getIdForTypeB(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 115), name);
    }

    public static int getIdForTypeC(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 15), name);
    }

    public static int getIdForTypeD(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 9), name);
    }

    public static int getIdForTypeE(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 205), name);
    }

    public static int getIdForTypeF(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 162), name);
    }

    public static int getResourceId(String type, String name) {
        Context ctx = AppGlobals.getAppContext();
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // instead of an exception.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getIdForTypeG(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 4), name);
    }

    public static int getIdForTypeH(String name) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 10), name);
    }

    // Looks up an int[] field by name in a nested class of the app's package via reflection.
    public static int[] getStyleableArray(Context ctx, String name) {
        try {
            // The class name is the package name plus a decoded suffix. f.get(null) reads only
            // static fields, and any failure is caught, from a missing class to a field that is
            // not an int array.
            Class c = Class.forName(ctx.getPackageName() + StringDecoder.decode(new byte[]{}, 197));
            Field[] fields = c.getFields();
            for (Field f : fields) {
                if (TextUtils.equals(f.getName(), name)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Throwable ignored) {
        }

        // An empty array, never null, when nothing matches.
        return new int[0];
    }
}
