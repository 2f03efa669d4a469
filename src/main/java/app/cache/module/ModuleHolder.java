package app.cache.module;

import app.cache.module.component.AdLimiter;
import app.cache.module.component.Prefs;
import app.cache.module.component.Sanitizer;

/** The ad layer's optional components; each is null until a registry supplies it. */
public final class ModuleHolder {

    public static Prefs prefs;
    public static Sanitizer sanitizer;
    public static AdLimiter limiter;
}
