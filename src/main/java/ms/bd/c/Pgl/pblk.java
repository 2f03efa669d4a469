/*
 * Offers two static entry points with one five-argument signature: a native method, and a Java
 * method that passes its arguments unchanged to Dispatcher.dispatch.
 */
package ms.bd.c.Pgl;

import guard.core.natives.bridge.Dispatcher;

public class pblk {
        
        public static native Object a(int code, int flag, long handle, String text, Object arg);
        
        public static Object forward(int code, int flag, long handle, String text, Object arg) {
            return Dispatcher.dispatch(code, flag, handle, text, arg);
        }
}
