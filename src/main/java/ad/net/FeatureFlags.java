/*
 * Stores one flag as a string in a lazily created PrefsStore and reads it back as a boolean.
 */
package ad.net;

import android.text.TextUtils;

import ad.codec.StringDecoder;
import ad.codec.StringDecoder2;

public final class FeatureFlags {

	/**
	 * Both methods share this field and create it on first use, and each passes a different
	 * decoded name. Whichever method runs first decides which store is used.
	 */
	public static PrefsStore store;

	/**
	 * Returns true only when the stored value equals one decoded string. When the key is absent,
	 * getString receives the decoded default instead.
	 */
	public static boolean isStoredFlagSet() {
		if (store == null) {
			store = new PrefsStore(StringDecoder2.decode(new byte[] {}, 88));
		}

		String value = store.getString(StringDecoder.decode(new byte[] {}, 175),
				StringDecoder.decode(new byte[] {}, 149));
		boolean set = true;
		if (!TextUtils.equals(value, StringDecoder2.decode(new byte[] {}, 198))) {
			set = false;
		}

		return set;
	}

	/**
	 * The store is read only when flag is false, so a true argument never touches preferences.
	 */
	public static boolean isFlagOrStored(boolean flag) {
		boolean result;
		if (flag) {
			result = true;
		} else {
			result = isStoredFlagSet();
		}

		return result;
	}

	public static void saveFlag(boolean flag) {
		if (store == null) {
			store = new PrefsStore(StringDecoder.decode(new byte[] {}, 239));
		}

		store.putString(StringDecoder.decode(new byte[] {}, 128),
				flag ? StringDecoder.decode(new byte[] {}, 239) : StringDecoder2.decode(
						new byte[] {}, 124));
	}
}
