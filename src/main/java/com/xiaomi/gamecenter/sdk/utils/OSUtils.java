/*
 * Detects which vendor ROM the device runs by reading system properties, and caches the result for
 * the process. detect walks the ROM constants in declaration order and returns the first whose
 * version property is non-empty. It stores that value on the constant itself, along with the
 * parsed base version where a base key exists. When no constant matches, it returns Other with
 * Build.DISPLAY as its version.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.PropertyUtils;

public class OSUtils {
    private static ROM sRom;

    public enum ROM {
        MIUI("ro.miui.ui.version.name", "ro.miui.ui.version.code"),
        EMUI("ro.build.version.emui", null),
        Flyme("ro.build.display.id", null),
        ColorOS("ro.build.version.opporom", null),
        FuntouchOS("ro.vivo.os.version", null),
        Other(null, null);

        /**
         * Property keys. Other has none, so detect never selects it inside the loop.
         */
        final String versionKey;
        final String baseVersionKey;
        /**
         * Stays -1 when there is no base key, or when its value is missing or not a number.
         */
        private int baseVersion = -1;
        private String version;

        ROM(String versionKey, String baseVersionKey) {
            this.versionKey = versionKey;
            this.baseVersionKey = baseVersionKey;
        }

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * synchronized so detection runs once even when first calls are concurrent.
     */
    public static synchronized ROM getRom() {
        if (sRom == null) {
            sRom = detect();
        }
        return sRom;
    }

    private static ROM detect() {
        for (ROM rom : ROM.values()) {
            if (rom.versionKey == null) {
                continue;
            }
            String version = PropertyUtils.getProperty(rom.versionKey);
            if (TextUtils.isEmpty(version)) {
                continue;
            }
            // For this constant a non-empty value is not enough: it must also contain the
            // lowercase marker text, or the loop moves on.
            if (rom == ROM.Flyme && !version.toLowerCase().contains("flyme")) {
                continue;
            }
            rom.version = version;
            if (rom.baseVersionKey != null) {
                try {
                    // parseInt(null) also throws NumberFormatException, so a missing base property
                    // leaves -1.
                    rom.baseVersion = Integer.parseInt(PropertyUtils.getProperty(rom.baseVersionKey));
                } catch (NumberFormatException ignored) {
                }
            }
            return rom;
        }
        ROM.Other.version = Build.DISPLAY;
        return ROM.Other;
    }
}
