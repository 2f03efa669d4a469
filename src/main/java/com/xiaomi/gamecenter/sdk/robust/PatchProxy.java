/*
 * Routes a method call to a ChangeQuickRedirect when one is installed and it claims the call.
 * proxy builds a key from the caller's class name, or from static, plus a method number. It asks
 * isSupport with that key and calls accessDispatch only when support is confirmed. The outcome is
 * returned in a PatchProxyResult.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        // Without a redirect, or without support, the result keeps its defaults of false and null,
        // which tells the caller to run its own body.
        if (isSupport(args, current, redirect, isStatic, methodNumber)) {
            result.set(true, accessDispatch(args, current, redirect, isStatic, methodNumber));
        }
        return result;
    }

    public static PatchProxyResult a(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber) {
        if (redirect == null) {
            return false;
        }
        return redirect.isSupport(methodKey(current, isStatic, methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber) {
        if (redirect == null) {
            return null;
        }
        return redirect.accessDispatch(methodKey(current, isStatic, methodNumber), args);
    }

    private static String methodKey(Object current, boolean isStatic, int methodNumber) {
        // Example: method 3 on an instance of class com.x.Foo gives the key com.x.Foo:3, while a
        // static method or a null instance gives static:3.
        return (isStatic || current == null ? "static" : current.getClass().getName()) + ":" + methodNumber;
    }
}
