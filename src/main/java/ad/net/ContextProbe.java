/*
 * Finds a class and a public static method by decoded names, calls it with the given Context, logs
 * the outcome and returns the String result. It returns null when the lookup or the call throws.
 */
package ad.net;

import android.content.Context;

import ad.codec.StringDecoder;
import ad.codec.StringDecoder2;

public class ContextProbe {

	public static String queryContextString(Context context) {
		String className = StringDecoder.decode(new byte[] {}, 90);
		String result = null;
		Class<?> target;
		try {
			target = Class.forName(className);
		} catch (Exception e) {
			return result;
		}
		String methodName = StringDecoder2.decode(new byte[] {}, 167);
		try {
			// The null receiver means the method must be static. A non-String return throws
			// ClassCastException, which is caught, so null is returned.
			result = (String) target.getMethod(methodName,
					new Class[] { Context.class }).invoke(null,
					new Object[] { context });
		} catch (Exception e) {
			return result;
		}
		String tag = StringDecoder.decode(new byte[] {}, 96);
		// A logging failure is swallowed so that the value already obtained is still returned.
		try {
			AdLogger2.debug(tag,
					StringDecoder.decode(new byte[] {}, 8) + result);
		} catch (Exception e) {
		}

		return result;
	}
}
