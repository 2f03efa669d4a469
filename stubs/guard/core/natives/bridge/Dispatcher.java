// Stand-in for the native security library's dispatcher behind ms.bd.c.Pgl.pblk: the library is not here, so every call answers null.
package guard.core.natives.bridge;

public class Dispatcher {

    public static Object dispatch(int code, int flag, long handle, String text, Object arg) {
        return null;
    }
}
