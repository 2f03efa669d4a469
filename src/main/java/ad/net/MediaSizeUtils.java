/*
 * Classifies string keys and maps them to pixel sizes, screen-side lengths, resource ids and
 * width/height pairs. Every method follows the same two stages. A switch on str.hashCode() picks a
 * candidate case, and String.equals against a decoded string confirms it and stores a small index
 * in c. A second switch or ternary chain then turns groups of indices into the result. The class
 * has no fields, so calls can come in any order; the strings compared against are decoded again on
 * every call, and names are resolved through ResourceIds.getIdForTypeG, pixel sizes through
 * BitmapOptionsHolder.dpToPx and screen sides through DeviceInfo.
 */
package ad.net;

import android.content.Context;
import android.text.TextUtils;

import app.net.info.BitmapOptionsHolder;
import ad.reflect.DeviceInfo;
import common.text.codec.string.decode.StringDecoder;
import common.text.codec.string.decode.StringDecoder2;

public class MediaSizeUtils {

    /**
     * Returns true only for a non-empty string that matches none of the five keys in its table. An
     * empty or null string returns false, the same answer as a recognized key, so this check alone
     * does not reject blank input.
     */
    public static boolean isUnknownKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 65535 is the no-match value; a hash hit whose equals fails breaks out with c unchanged.
        char c = 65535;
        // The switch on hashCode narrows the input to one candidate cheaply, but equals is still
        // needed because different strings can share a hash code. The five hash codes here are the
        // consecutive values -336959851 to -336959847.
        switch (str.hashCode()) {
            case -336959851:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    c = 0;
                    break;
                }
                break;
            case -336959850:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                    c = 1;
                    break;
                }
                break;
            case -336959849:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 114))) {
                    c = 2;
                    break;
                }
                break;
            case -336959848:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 97))) {
                    c = 3;
                    break;
                }
                break;
            case -336959847:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    c = 4;
                    break;
                }
                break;
        }
        // All five matched indices give the same result, so the index only records whether some
        // key matched.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns the id ResourceIds.getIdForTypeG gives for one of three decoded names. One name is
     * for empty or null input, one for a key matching index 0 or 1, and a third for every other
     * string, including matches at index 2 or 3.
     */
    public static int getKeyCode(String str) {
        char c = 65535;
        if (TextUtils.isEmpty(str)) {
            // Empty input returns before hashCode is called, so a null str is accepted here.
            return ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 217));
        }
        int hashCode = str.hashCode();
        // The nested inequality tests act as a switch over four hash codes; a hash hit whose
        // equals fails leaves c at 65535.
        if (hashCode != -791633791) {
            if (hashCode != -791633790) {
                if (hashCode != 1733928083) {
                    if (hashCode == 1733928084 && str.equals(StringDecoder2.decode(new byte[]{}, 93))) {
                        c = 3;
                    }
                } else if (str.equals(StringDecoder2.decode(new byte[]{}, 249))) {
                    c = 2;
                }
            } else if (str.equals(StringDecoder2.decode(new byte[]{}, 71))) {
                c = 1;
            }
        } else if (str.equals(StringDecoder.decode(new byte[]{}, 203))) {
            c = 0;
        }
        // Indices 2 and 3 land in the same branch as no match. For example, a string that passes
        // equals at hash 1733928083 yields the same id as an unknown string.
        return ResourceIds.getIdForTypeG(c == 0 || c == 1 ? StringDecoder.decode(new byte[]{}, 17) : StringDecoder2.decode(new byte[]{}, 163));
    }

    /**
     * Maps one of eight keys to a dp size, converts it with BitmapOptionsHolder.dpToPx and doubles
     * the pixel count. Empty, null and unmatched input all return 0, so a 0 result does not tell
     * them apart.
     */
    public static int getDoubleSizeForKey(Context context, String str) {
        int i;
        // Checked first so that hashCode is never called on null.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        char c = 65535;
        // The eight hash codes form two runs of four consecutive values. Indices 0-3 come from the
        // run starting at -791633789 and indices 4-7 from the run starting at 1733928085.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 33))) {
                    c = 0;
                    break;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    c = 1;
                    break;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 252))) {
                    c = 2;
                    break;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 25))) {
                    c = 3;
                    break;
                }
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 216))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    c = 5;
                    break;
                }
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 31))) {
                    c = 6;
                    break;
                }
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 101))) {
                    c = 7;
                    break;
                }
                break;
        }
        // Indices pair up: 0 and 1 get 295 dp, 2 and 3 get 190, 4 and 5 get 60, and 6 and 7 get
        // 12. The first hash run therefore yields the two larger sizes.
        switch (c) {
            case 0:
            case 1:
                i = 295;
                break;
            case 2:
            case 3:
                i = 190;
                break;
            case 4:
            case 5:
                i = 60;
                break;
            case 6:
            case 7:
                i = 12;
                break;
            default:
                return 0;
        }
        // Doubling is applied to the converted pixel count: if dpToPx returns 158 for 60 dp, the
        // method returns 316.
        return BitmapOptionsHolder.dpToPx(context, i) * 2;
    }

    /**
     * Uses the same lookup shape and hash codes as getDoubleSizeForKey, matched against its own
     * decoded strings. The sizes run the other way, so the first hash run gets the small values
     * and the second run the large ones; empty, null and unmatched input again give 0.
     */
    public static int getDoubleSizeForAltKey(Context context, String str) {
        int i;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        char c = 65535;
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 198))) {
                    c = 0;
                    break;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 35))) {
                    c = 1;
                    break;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 172))) {
                    c = 2;
                    break;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    c = 3;
                    break;
                }
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 176))) {
                    c = 4;
                    break;
                }
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 154))) {
                    c = 5;
                    break;
                }
                break;
            case 1733928087:
                if (str.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    c = 6;
                    break;
                }
                break;
            case 1733928088:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 62))) {
                    c = 7;
                    break;
                }
                break;
        }
        // Indices 0 and 1 get 10 dp, 2 and 3 get 60, 4 and 5 get 177, and 6 and 7 get 270.
        // Anything else returns 0 before any conversion.
        switch (c) {
            case 0:
            case 1:
                i = 10;
                break;
            case 2:
            case 3:
                i = 60;
                break;
            case 4:
            case 5:
                i = 177;
                break;
            case 6:
            case 7:
                i = 270;
                break;
            default:
                return 0;
        }
        // If dpToPx returns 540 for 270 dp, the result is 1080.
        return BitmapOptionsHolder.dpToPx(context, i) * 2;
    }

    /**
     * Picks the longer or the shorter screen side from DeviceInfo depending on the key. There is
     * no empty check: a null str throws NullPointerException at hashCode, while an empty string
     * hashes to 0, hits the default case and gets the shorter side.
     */
    public static int getDensityForKey(Context context, String str) {
        char c;
        // Here c has no initial value, so each case assigns 65535 itself when equals fails and the
        // default case covers unlisted hashes. This way c is always assigned before the return
        // reads it.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 211))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 46))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 56))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 113))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 126))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 5))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Indices 0-3, from the 1733928085 run, give getMaxScreenSide; indices 4-7 and unmatched
        // strings give getMinScreenSide. getHeightForKey makes the opposite choice for the same
        // hash codes.
        return (c == 0 || c == 1 || c == 2 || c == 3) ? DeviceInfo.getMaxScreenSide(context) : DeviceInfo.getMinScreenSide(context);
    }

    /**
     * Sorts sixteen keys into five resource names and returns the id ResourceIds.getIdForTypeG
     * gives for the chosen name. Empty or null input uses a separate sixth name.
     */
    public static int getResourceIdForKey(String str) {
        char c;
        if (TextUtils.isEmpty(str)) {
            // Checked before hashCode, so null input resolves to this name instead of throwing.
            return ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 80));
        }
        // Sixteen hash codes in two runs: -791633793 to -791633786 and 1733928081 to 1733928088.
        // Each pair of indices 0/1, 2/3, 4/5 and 6/7 joins one key from each run at the same
        // offset; for example, 1733928085 gives 0 and -791633789 gives 1.
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder.decode(new byte[]{}, 201))) {
                    // Character literals such as '\n' are only numeric indices: '\b' is 8, '\t' 9,
                    // '\n' 10, '\f' 12 and '\r' 13.
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 181))) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 43))) {
                    c = 14;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 10))) {
                    c = 15;
                    break;
                }
                c = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 141))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 59))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 34))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 178))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928081:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 150))) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 1733928082:
                if (str.equals(StringDecoder.decode(new byte[]{}, 165))) {
                    c = '\t';
                    break;
                }
                c = 65535;
                break;
            case 1733928083:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 243))) {
                    c = '\f';
                    break;
                }
                c = 65535;
                break;
            case 1733928084:
                if (str.equals(StringDecoder.decode(new byte[]{}, 127))) {
                    c = '\r';
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 21))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 54))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 64))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Only indices 0-7 pick specific names. Indices 8-15 and unmatched strings fall through to
        // the last name in the chain, so those eight matches return the same id as an unknown key.
        return ResourceIds.getIdForTypeG((c == 0 || c == 1) ? StringDecoder.decode(new byte[]{}, 205) : (c == 2 || c == 3) ? StringDecoder2.decode(new byte[]{}, 246) : (c == 4 || c == 5) ? StringDecoder2.decode(new byte[]{}, 76) : (c == 6 || c == 7) ? StringDecoder.decode(new byte[]{}, 63) : StringDecoder2.decode(new byte[]{}, 13));
    }

    /**
     * Maps six type strings to one of three resource names. Indices 0 and 1 share a name, index 2
     * has its own, and indices 3-5 share the fallback name with unmatched strings; empty or null
     * input uses a fourth name.
     */
    public static int getResourceIdForType(String str) {
        char c;
        if (TextUtils.isEmpty(str)) {
            return ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 82));
        }
        // Two runs of three consecutive hash codes, -158236773 to -158236771 and 543108269 to
        // 543108271. isUnsupportedFormat checks the same hash codes against its own decoded
        // strings.
        switch (str.hashCode()) {
            case -158236773:
                if (str.equals(StringDecoder.decode(new byte[]{}, 76))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -158236772:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 179))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -158236771:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 233))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 543108269:
                if (str.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 543108270:
                if (str.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 543108271:
                if (str.equals(StringDecoder.decode(new byte[]{}, 59))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // The chain reads: 0 or 1 gives the first name; otherwise anything but 2 gives the second;
        // 2 gives the third. A string matching at 543108270 (index 4) thus gets the same id as an
        // unknown one.
        return ResourceIds.getIdForTypeG((c == 0 || c == 1) ? StringDecoder2.decode(new byte[]{}, 141) : c != 2 ? StringDecoder.decode(new byte[]{}, 68) : StringDecoder2.decode(new byte[]{}, 231));
    }

    /**
     * Returns true only for a non-empty string outside the sixteen keys of this table; empty or
     * null input gives false. It checks the same sixteen hash codes as getResourceIdForKey and
     * getIdForValue, though each method compares against its own decoded strings.
     */
    public static boolean isUnknownType(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char c = 65535;
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 7))) {
                    c = 0;
                    break;
                }
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 11))) {
                    c = 1;
                    break;
                }
                break;
            case -791633791:
                if (str.equals(StringDecoder.decode(new byte[]{}, 142))) {
                    c = 2;
                    break;
                }
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                    c = 3;
                    break;
                }
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 52))) {
                    c = 4;
                    break;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 140))) {
                    c = 5;
                    break;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 190))) {
                    c = 6;
                    break;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 154))) {
                    c = 7;
                    break;
                }
                break;
            case 1733928081:
                if (str.equals(StringDecoder.decode(new byte[]{}, 230))) {
                    c = '\b';
                    break;
                }
                break;
            case 1733928082:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 185))) {
                    c = '\t';
                    break;
                }
                break;
            case 1733928083:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 114))) {
                    c = '\n';
                    break;
                }
                break;
            case 1733928084:
                if (str.equals(StringDecoder.decode(new byte[]{}, 112))) {
                    c = 11;
                    break;
                }
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 23))) {
                    c = '\f';
                    break;
                }
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    c = '\r';
                    break;
                }
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 129))) {
                    c = 14;
                    break;
                }
                break;
            case 1733928088:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 245))) {
                    c = 15;
                    break;
                }
                break;
        }
        // Every index from 0 to 15 returns false, so the switch reduces to a matched-or-not test.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case '\b':
            case '\t':
            case '\n':
            case 11:
            case '\f':
            case '\r':
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Maps the five keys of the -336959851 run, the hash codes isUnknownKey also checks, to one of
     * four resource names. Index 0 (hash -336959850) has its own name, 1 and 2 share one, 3 has
     * its own, and index 4 falls back together with unmatched strings.
     */
    public static int getLabelIdForKey(String str) {
        char c;
        if (TextUtils.isEmpty(str)) {
            // Empty or null input resolves a name decoded by StringDecoder2, while unmatched
            // non-empty strings use a StringDecoder name.
            return ResourceIds.getIdForTypeG(StringDecoder2.decode(new byte[]{}, 61));
        }
        switch (str.hashCode()) {
            case -336959851:
                if (str.equals(StringDecoder.decode(new byte[]{}, 121))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -336959850:
                if (str.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -336959849:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 115))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -336959848:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 159))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -336959847:
                if (str.equals(StringDecoder.decode(new byte[]{}, 126))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Trace for a string that passes equals at -336959851: c is 4, which is not 0, not 1 or 2,
        // and not 3, so it gets the fallback name decoded with 82.
        return ResourceIds.getIdForTypeG(c != 0 ? (c == 1 || c == 2) ? StringDecoder.decode(new byte[]{}, 187) : c != 3 ? StringDecoder.decode(new byte[]{}, 82) : StringDecoder.decode(new byte[]{}, 210) : StringDecoder.decode(new byte[]{}, 36));
    }

    /**
     * Maps sixteen keys to five resource names. Indices 0, 1 and 2 each have their own name, 3 to
     * 14 share one, and 15 shares the last name with unmatched strings.
     */
    public static int getIdForValue(String str) {
        char c;
        if (TextUtils.isEmpty(str)) {
            // Empty or null input gets its own name, separate from the fallback used for unmatched
            // strings.
            return ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 177));
        }
        // Index order does not follow hash order here; for example, hash 1733928082 gives 0 and
        // -791633793 gives 1.
        switch (str.hashCode()) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 37))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 133))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 219))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 23))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 25))) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    c = '\f';
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 44))) {
                    c = '\r';
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                    c = 14;
                    break;
                }
                c = 65535;
                break;
            case 1733928081:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 24))) {
                    c = 15;
                    break;
                }
                c = 65535;
                break;
            case 1733928082:
                if (str.equals(StringDecoder.decode(new byte[]{}, 75))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928083:
                if (str.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1733928084:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 51))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 121))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 172))) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder.decode(new byte[]{}, 139))) {
                    c = '\t';
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 121))) {
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // The nested ternaries test 0, 1 and 2 first, then the twelve-value range 3-14. Index 15
        // (hash 1733928081) fails every test and gets the same name as no match.
        return ResourceIds.getIdForTypeG(c != 0 ? c != 1 ? c != 2 ? (c == 3 || c == 4 || c == 5 || c == 6 || c == 7 || c == '\b' || c == '\t' || c == '\n' || c == 11 || c == '\f' || c == '\r' || c == 14) ? StringDecoder2.decode(new byte[]{}, 27) : StringDecoder2.decode(new byte[]{}, 208) : StringDecoder2.decode(new byte[]{}, 58) : StringDecoder2.decode(new byte[]{}, 36) : StringDecoder.decode(new byte[]{}, 15));
    }

    /**
     * Returns true only for a non-empty string outside the six keys that share hash codes with
     * getResourceIdForType. Empty or null input gives false.
     */
    public static boolean isUnsupportedFormat(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char c = 65535;
        switch (str.hashCode()) {
            case -158236773:
                if (str.equals(StringDecoder.decode(new byte[]{}, 249))) {
                    c = 0;
                    break;
                }
                break;
            case -158236772:
                if (str.equals(StringDecoder.decode(new byte[]{}, 166))) {
                    c = 1;
                    break;
                }
                break;
            case -158236771:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 58))) {
                    c = 2;
                    break;
                }
                break;
            case 543108269:
                if (str.equals(StringDecoder.decode(new byte[]{}, 163))) {
                    c = 3;
                    break;
                }
                break;
            case 543108270:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 199))) {
                    c = 4;
                    break;
                }
                break;
            case 543108271:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 191))) {
                    c = 5;
                    break;
                }
                break;
        }
        // The ternary yields false for any matched index 0-5 and true only when c is still 65535.
        return (c == 0 || c == 1 || c == 2 || c == 3 || c == 4 || c == 5) ? false : true;
    }

    /**
     * Chooses the shorter screen side for indices 0-3 (the 1733928085 run) and the longer side
     * otherwise, the reverse of getDensityForKey. A null str throws NullPointerException; an empty
     * one counts as unmatched and gets the longer side.
     */
    public static int getHeightForKey(Context context, String str) {
        char c;
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 204))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 166))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 162))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 123))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 10))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 162))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 159))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        return (c == 0 || c == 1 || c == 2 || c == 3) ? DeviceInfo.getMinScreenSide(context) : DeviceInfo.getMaxScreenSide(context);
    }

    // Raises one side to its minimum and derives the other side from it at a 9:16 ratio.
    public static int[] computeSizeFor16By9(String str, int i, int i2) {
        // str must be non-null, since hashCode is called on it directly. The index decides which
        // side drives the calculation and which floor applies.
        char c;
        // Indices do not follow the runs here. Indices 0-3 come from hashes 1733928085,
        // 1733928086, -791633789 and -791633788; 4 and 5 from 1733928087 and 1733928088; and 6 and
        // 7 from -791633787 and -791633786.
        switch (str.hashCode()) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 101))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 170))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 89))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (str.equals(StringDecoder.decode(new byte[]{}, 20))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 50))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 221))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (str.equals(StringDecoder.decode(new byte[]{}, 163))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Indices 0-3 treat i as the driving side with a floor of 650 and overwrite i2, so the
        // incoming i2 is ignored. Example: i = 400 becomes 650, then i2 = 650 * 9 / 16 = 5850 / 16
        // = 365 after integer division.
        if (c == 0 || c == 1 || c == 2 || c == 3) {
            if (i < 650) {
                i = 650;
            }
            // The multiplication comes before the division, so a driving side above
            // Integer.MAX_VALUE / 9 overflows int before it is divided.
            i2 = (i * 9) / 16;
        } else if (c == 4 || c == 5) {
            if (i2 < 650) {
                i2 = 650;
            }
            i = (i2 * 9) / 16;
        } else {
            if (i2 < 1000) {
                i2 = 1000;
            }
            i = (i2 * 9) / 16;
        }
        // A new array is returned on each call, ordered {i, i2} like the parameters.
        return new int[]{i, i2};
    }
}
