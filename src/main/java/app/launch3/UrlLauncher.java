/*
 * Routes a URL string to one of three launch paths and reports whether an activity was started.
 * openUrl checks the application context held by AppContextHolder and the URL first. URLs starting
 * with either of two decoded prefixes open in WebViewActivity, and URLs accepted by
 * hasSpecialScheme go to one fixed package. Any other URL is parsed as an intent URI, stripped of
 * its component, selector and URI-grant flags, and passed to startIntent. startIntent picks a
 * target package among the resolving activities and falls back to the unchanged intent if that
 * launch fails.
 */
package app.launch3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Every method is static and the class has no fields, so calls need no instance or setup beyond
 * AppContextHolder holding a context.
 */
public class UrlLauncher {

    /**
     * 发起Intent调用。当有多个应用可处理该Intent时，按预设的包名优先级或数据的host选择目标应用；
     * 指定包名启动失败时回退为启动原始Intent。
     * @param intent 要启动的Intent
     * @return 是否成功启动
     */
    public static boolean startIntent(Intent intent) {
        Context context = AppContextHolder.getAppContext();
        // Either null aborts before any launch attempt, so the caller only sees false.
        if (context == null || intent == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder.decode(new byte[]{}, 255));
            return false;
        }

        boolean started = false;
        // Only intents without an explicit package go through package selection; with a package
        // set, started stays false and the fallback below launches the intent unchanged.
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Selection writes the package on a copy, so the caller's intent is left as it was for
            // the fallback launch at the end.
            Intent intentCopy = new Intent(intent);

            // With no scheme the copy is launched without a chosen package.
            if (intentCopy.getScheme() != null) {
                PackageManager pm = context.getPackageManager();
                ResolveInfo bestMarket = null;

                // GET_RESOLVED_FILTER fills in ResolveInfo.filter, which the host matching below
                // reads; without it filter would be null.
                List<ResolveInfo> marketActivities = pm.queryIntentActivities(intentCopy, PackageManager.GET_RESOLVED_FILTER);
                if (marketActivities != null) {
                    if (marketActivities.size() == 1) {
                        bestMarket = marketActivities.get(0);
                    } else if (marketActivities.size() > 1) {
                        // Sorting by display label makes the last-resort choice of element 0
                        // depend on labels rather than on query order.
                        Collections.sort(marketActivities, new ResolveInfo.DisplayNameComparator(pm));
                        ResolveInfo preferredMarket = null;
                        ResolveInfo fallbackMarket = null;
                        // The loop does not break, so with duplicate entries the last match for
                        // each of the two decoded package names wins.
                        for (ResolveInfo marketInfo : marketActivities) {
                            if (TextUtils.equals(marketInfo.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 128))) {
                                fallbackMarket = marketInfo;
                                continue;
                            }
                            if (TextUtils.equals(marketInfo.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 120))) {
                                preferredMarket = marketInfo;
                                continue;
                            }
                        }

                        // Priority is: the preferred package, then the first resolver whose filter
                        // declares the data host, then the fallback package, then the first
                        // resolver by label. For example, with three resolvers where only the
                        // second lists the URI's host, the second is chosen even if the fallback
                        // package is also present.
                        if (preferredMarket != null) {
                            bestMarket = preferredMarket;
                        } else {
                            // 选择声明了与数据host相同authority的应用
                            for (ResolveInfo market : marketActivities) {
                                boolean bRelativeMarket = false;

                                Uri data = intentCopy.getData();
                                // hasDataAuthority only confirms the filter accepts the data; the
                                // loop then requires a declared host string equal to the data
                                // host.
                                if (data != null && market.filter.hasDataAuthority(data)) {
                                    Iterator<IntentFilter.AuthorityEntry> authoritiesIterator = 
                                            market.filter.authoritiesIterator();
                                    // authoritiesIterator can return null when the filter declares
                                    // no authorities, hence the guard.
                                    while (authoritiesIterator != null && authoritiesIterator.hasNext()) {
                                        IntentFilter.AuthorityEntry entry = authoritiesIterator.next();
                                        if (TextUtils.equals(entry.getHost(), data.getHost())) {
                                            bRelativeMarket = true;
                                            break;
                                        }
                                    }
                                }

                                if (bRelativeMarket) {
                                    bestMarket = market;
                                    break;
                                }
                            }

                            if (bestMarket == null) {
                                if (fallbackMarket == null) {
                                    bestMarket = marketActivities.get(0);
                                } else {
                                    bestMarket = fallbackMarket;
                                }
                            }
                        }
                    }
                }

                // bestMarket is null only when the query returned null or an empty list; the copy
                // is then started without a package.
                if (bestMarket != null) {
                    intentCopy.setPackage(bestMarket.activityInfo.packageName);
                }
            }

            // Any exception is logged and leaves started false, so the original intent is tried
            // next.
            try {
                context.startActivity(intentCopy);
                started = true;
            } catch (Exception e) {
                Logger2.logException(StringDecoder.decode(new byte[]{}, 66), 
                        StringDecoder2.decode(new byte[]{}, 151), e);
            }
        }

        // Reached after a failed launch of the copy, or directly when the intent already named a
        // package.
        if (!started) {
            try {
                context.startActivity(intent);
                started = true;
            } catch (Exception e) {
                Logger2.logException(StringDecoder.decode(new byte[]{}, 14), 
                        StringDecoder.decode(new byte[]{}, 218), e);
                started = false;
            }
        }

        return started;
    }

    /**
     * Returns true only when the scheme equals one decoded value and the host ends with one of
     * three decoded suffixes; endsWith is a plain suffix test with no label boundary, and parse
     * failures are logged and give false.
     */
    public static boolean isKnownHost(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), StringDecoder.decode(new byte[]{}, 81))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(StringDecoder2.decode(new byte[]{}, 175))
                            || host.endsWith(StringDecoder2.decode(new byte[]{}, 158))
                            || host.endsWith(StringDecoder2.decode(new byte[]{}, 30))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 102), 
                    StringDecoder2.decode(new byte[]{}, 196), e);
        }
        return false;
    }

    /**
     * Plain prefix test against two decoded strings; a null url throws, which openUrl avoids by
     * rejecting empty URLs first.
     */
    public static boolean hasSpecialScheme(String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, 117))
                || url.startsWith(StringDecoder.decode(new byte[]{}, 113))) {
            return true;
        }
        return false;
    }

    public static boolean openUrl(String url, boolean autoDownload, int launchedByMarketId) {

        if (AppContextHolder.appContext == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 61), 
                    StringDecoder2.decode(new byte[]{}, 32));
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 205), 
                    StringDecoder.decode(new byte[]{}, 89));
            return false;
        }

        // tag is used only for the debug log of the arguments.
        String tag = StringDecoder.decode(new byte[]{}, 122);
        try {
            Logger2.debugArgs(tag, 
                    StringDecoder2.decode(new byte[]{}, 23), url, 
                    StringDecoder.decode(new byte[]{}, 179), autoDownload + StringDecoder.decode(new byte[]{}, 253) + launchedByMarketId);

            boolean started;
            // Here started means the URL has one of the two prefixes handled by the in-app
            // WebView.
            if (TextUtils.isEmpty(url)
                    || (!url.startsWith(StringDecoder2.decode(new byte[]{}, 193)) 
                            && !url.startsWith(StringDecoder2.decode(new byte[]{}, 178)))) {
                started = false;
            } else {
                started = true;
            }

            if (started) {
                // 在内置WebView中打开
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 106), 
                        StringDecoder2.decode(new byte[]{}, 140));
                try {
                    Context context = AppContextHolder.getAppContext();
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                    // application context, not an activity.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The URL, autoDownload and launchedByMarketId are passed as Bundle extras on
                    // the WebViewActivity intent.
                    bundle.putString(StringDecoder2.decode(new byte[]{}, 82), url);
                    bundle.putBoolean(StringDecoder.decode(new byte[]{}, 122), autoDownload);
                    bundle.putInt(StringDecoder2.decode(new byte[]{}, 129), launchedByMarketId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    return true;
                } catch (Exception e) {
                    Logger2.logException(StringDecoder2.decode(new byte[]{}, 80), 
                            StringDecoder2.decode(new byte[]{}, 171), e);
                    return false;
                }
            } else if (hasSpecialScheme(url)) {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 253));
                Context context = AppContextHolder.getAppContext();
                if (TextUtils.isEmpty(url) || (!hasSpecialScheme(url))) {
                    return false;
                }
                try {
                    Intent i = new Intent();
                    i.setData(Uri.parse(url));
                    // The explicit package limits handling to that one app. The added flags start
                    // it in its own task and keep it out of recents.
                    i.setPackage(StringDecoder2.decode(new byte[]{}, 83));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.startActivity(i);
                    return true;
                } catch (Exception ex) {
                    Logger2.logException(StringDecoder2.decode(new byte[]{}, 235), 
                            StringDecoder2.decode(new byte[]{}, 96), ex);
                }
                return false;
            } else {
                // 其余情况将url解析为Intent启动
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 10), 
                        StringDecoder.decode(new byte[]{}, 186));
                Intent launchAppDetailsIntent = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // With flags 0, an intent: URI is parsed into its full intent, and any
                        // other string becomes an ACTION_VIEW intent with the URL as data. A parse
                        // failure leaves the intent null, and the method returns false.
                        launchAppDetailsIntent = Intent.parseUri(url, 0);
                    } catch (Exception e) {
                        Logger2.logException(StringDecoder2.decode(new byte[]{}, 126), 
                                StringDecoder.decode(new byte[]{}, 176), e);
                    }
                }

                if (launchAppDetailsIntent != null) {
                    // CATEGORY_BROWSABLE limits matches to activities that declare it. Clearing
                    // the component and selector makes the system resolve the intent through
                    // filters and startIntent's package choice. Clearing the grant flags means the
                    // launch passes on no access to a content URI carried in the data.
                    launchAppDetailsIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    launchAppDetailsIntent.setComponent(null);
                    launchAppDetailsIntent.setSelector(null);
                    launchAppDetailsIntent.setFlags(launchAppDetailsIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // NEW_TASK is added on top of the parsed flags, again because the start comes
                    // from an application context.
                    launchAppDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return startIntent(launchAppDetailsIntent);
                }
                return false;
            }
        } catch (Exception e) {
            // The outer catch turns any unexpected exception on these paths, including in logging,
            // into a false result.
            Logger2.logException(StringDecoder2.decode(new byte[]{}, 59), 
                    StringDecoder.decode(new byte[]{}, 175), e);
            return false;
        }
    }
}
