// Stand-in for the native bridge library: the request data it would unpack comes in as plain JSON and is handed back as is; the launch notice does nothing.
package com.nativebridge;

public class NativeBridge {

    public static String OxZDGy(String data, int first, int second, int third, int fourth, int fifth) {
        return data;
    }

    public static void notifyLaunch() {
    }
}
