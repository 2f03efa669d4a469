/*
 * Computes four build-related booleans once, in the static initializer, from
 * Build.VERSION.INCREMENTAL, Build.TYPE and strings read through ReflectInvoker, and exposes them
 * as final fields. Other classes read these fields without recomputing them.
 */
package ad.net;

import android.os.Build;
import android.text.TextUtils;

import ad.codec.StringDecoder;
import ad.codec.StringDecoder2;
import ad.reflect.ReflectInvoker;

public class BuildFlags extends Build {

	public static final boolean INCREMENTAL_MATCH;
	public static final boolean USER_BUILD;
	public static final boolean NOT_TEST_KEYS;
	public static final boolean X86_DEVICE;

	/**
	 * Returns true when the string read through callStatic contains a decoded marker. Unlike the
	 * initializer's callStaticOr reads, this call passes no second argument.
	 */
	public static boolean hasDevMarker() {
		return ReflectInvoker.callStatic(
				StringDecoder.decode(new byte[] {}, 181))
				.contains(
						StringDecoder.decode(new byte[] {}, 192));
	}

	static {
		boolean incrementalMatches;
		// An empty or null INCREMENTAL short-circuits to false before matches runs, so the regex
		// never sees null.
		if (TextUtils.isEmpty(VERSION.INCREMENTAL)
				|| !VERSION.INCREMENTAL.matches(StringDecoder.decode(
						new byte[] {}, 195))) {
			incrementalMatches = false;
		} else {
			incrementalMatches = true;
		}

		INCREMENTAL_MATCH = incrementalMatches;
		// USER_BUILD also requires that the incremental pattern did not match, so USER_BUILD and
		// INCREMENTAL_MATCH are never both true.
		USER_BUILD = StringDecoder2.decode(new byte[] {}, 95).equals(Build.TYPE)
				&& !incrementalMatches;
		// Either suffix match alone sets NOT_TEST_KEYS. Each read passes "" as the second argument
		// to callStaticOr.
		if (ReflectInvoker
				.callStaticOr(StringDecoder2.decode(
						new byte[] {}, 108), "")
				.endsWith(StringDecoder2.decode(new byte[] {}, 94))
				|| ReflectInvoker
						.callStaticOr(StringDecoder.decode(
								new byte[] {}, 158), "")
						.endsWith(StringDecoder2.decode(new byte[] {}, 98))) {
			NOT_TEST_KEYS = true;
		} else {
			NOT_TEST_KEYS = false;
		}

		// The result of this comparison is not used.
		String value = ReflectInvoker.callStatic(
				StringDecoder.decode(new byte[] {}, 16));
		StringDecoder.decode(new byte[] {}, 172).equals(value);
		// X86_DEVICE depends only on whether this one string contains the decoded substring, not
		// on the other flags.
		X86_DEVICE = ReflectInvoker.callStaticOr(
				StringDecoder.decode(new byte[] {}, 47), "").contains(
				StringDecoder2.decode(new byte[] {}, 50));
		BuildFlags.hasDevMarker();
	}
}
