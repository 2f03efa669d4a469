/*
 * Offers static queries about the device and its build. Build booleans come from BuildFlags,
 * identifiers come from SdkMethodCache, and two more values come from calling, through reflection,
 * static methods that take a ContentResolver. The first read of a BuildFlags-backed method runs
 * the BuildFlags initializer, which computes all four flags together. getBuildTag folds three of
 * those flags into one label.
 */
package ad.net;

import android.content.ContentResolver;
import android.content.Context;

import ad.codec.StringDecoder;
import ad.codec.StringDecoder2;
import ad.reflect.SdkMethodCache;

import java.util.Arrays;
import java.util.HashSet;

public final class SystemInfo {

	// Decodes the string table when the class loads; the set itself is not kept.
	static {
		new HashSet<>(Arrays.asList(new String[] {
				StringDecoder2.decode(new byte[] {}, 8), StringDecoder.decode(new byte[] {}, 134),
				StringDecoder2.decode(new byte[] {}, 191),
				StringDecoder2.decode(new byte[] {}, 49),
				StringDecoder.decode(new byte[] {}, 40),
				StringDecoder2.decode(new byte[] {}, 97),
				StringDecoder2.decode(new byte[] {}, 150),
				StringDecoder2.decode(new byte[] {}, 36),
				StringDecoder2.decode(new byte[] {}, 14),
				StringDecoder.decode(new byte[] {}, 9),
				StringDecoder2.decode(new byte[] {}, 221),
				StringDecoder2.decode(new byte[] {}, 29),
				StringDecoder.decode(new byte[] {}, 61),
				StringDecoder.decode(new byte[] {}, 10),
				StringDecoder2.decode(new byte[] {}, 105),
				StringDecoder.decode(new byte[] {}, 224),
				StringDecoder2.decode(new byte[] {}, 208),
				StringDecoder2.decode(new byte[] {}, 236),
				StringDecoder.decode(new byte[] {}, 88),
				StringDecoder.decode(new byte[] {}, 65),
				StringDecoder.decode(new byte[] {}, 85),
				StringDecoder2.decode(new byte[] {}, 232),
				StringDecoder.decode(new byte[] {}, 35),
				StringDecoder.decode(new byte[] {}, 254),
				StringDecoder2.decode(new byte[] {}, 229),
				StringDecoder.decode(new byte[] {}, 189),
				StringDecoder.decode(new byte[] {}, 178),
				StringDecoder2.decode(new byte[] {}, 253) }));
	}

	public static boolean isUserBuild() {
		return BuildFlags.USER_BUILD;
	}

	public static boolean isIncrementalMatch() {
		return BuildFlags.INCREMENTAL_MATCH;
	}

	/**
	 * Calls the resolved method with the context's ContentResolver and returns its Boolean result.
	 * Any missing class or method, any thrown exception, and any non-Boolean or null result all
	 * yield false.
	 */
	public static boolean queryBooleanFlag(Context context) {
		String className = StringDecoder2.decode(new byte[] {}, 173);
		Class<?> target;
		try {
			target = Class.forName(className);
		} catch (Exception e) {
			return false;
		}
		String methodName = StringDecoder.decode(new byte[] {}, 138);
		try {
			// getDeclaredMethod finds only methods declared on that class, not inherited ones.
			// Calling a non-public one without making it accessible throws, which lands in the
			// catch.
			Object result = target.getDeclaredMethod(methodName, new Class[] {
					ContentResolver.class }).invoke(
					null,
					new Object[] { context.getContentResolver() });
			if (result instanceof Boolean) {
				return ((Boolean) result).booleanValue();
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Follows the same reflective pattern but expects a String. Each failure path returns ""
	 * rather than null, so callers need no null check.
	 */
	public static String queryStringId(Context context) {
		String className = StringDecoder2.decode(new byte[] {}, 216);
		Class<?> target;
		try {
			target = Class.forName(className);
		} catch (Exception e) {
			return "";
		}
		String methodName = StringDecoder.decode(new byte[] {}, 48);
		try {
			Object result = target.getDeclaredMethod(methodName, new Class[] {
					ContentResolver.class }).invoke(
					null,
					new Object[] { context.getContentResolver() });
			if (result instanceof String) {
				return (String) result;
			}
		} catch (Exception e) {
		}

		return "";
	}

	public static String readPrimaryId(Context context) {
		return SdkMethodCache.getPrimaryId(context);
	}

	/**
	 * readSecondaryId delegates to getTertiaryId, and readFallbackId to getSecondaryId, so these
	 * names do not line up with the cache's names.
	 */
	public static String readSecondaryId(Context context) {
		return SdkMethodCache.getTertiaryId(context);
	}

	public static String readFallbackId(Context context) {
		return SdkMethodCache.getSecondaryId(context);
	}

	public static boolean isNotTestKeys() {
		return BuildFlags.NOT_TEST_KEYS;
	}

	/**
	 * Checks the flags in a fixed order: NOT_TEST_KEYS, then USER_BUILD, then INCREMENTAL_MATCH,
	 * then a default. For example, with the first false, USER_BUILD false and INCREMENTAL_MATCH
	 * true, the third tag is chosen. USER_BUILD is false whenever INCREMENTAL_MATCH is true, so
	 * the second branch never hides the third.
	 */
	public static String getBuildTag() {
		String tag;
		if (isNotTestKeys()) {
			tag = StringDecoder.decode(new byte[] {}, 42);
		} else if (isUserBuild()) {
			tag = StringDecoder2.decode(new byte[] {}, 74);
		} else if (isIncrementalMatch()) {
			tag = StringDecoder.decode(new byte[] {}, 220);
		} else {
			tag = StringDecoder2.decode(new byte[] {}, 169);
		}

		return tag;
	}

	/**
	 * getBuildTag does not read X86_DEVICE; it is exposed only here.
	 */
	public static boolean isX86Device() {
		return BuildFlags.X86_DEVICE;
	}
}
