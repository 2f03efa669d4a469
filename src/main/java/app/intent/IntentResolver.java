/*
 * Picks a single activity to handle an implicit intent so that a caller can pin the intent to that
 * package. resolvePackage asks resolveActivity, which queries the package manager and applies a
 * fixed preference order when several activities match. matchesDataAuthority supports that order
 * by checking whether a match's filter names the intent's data host.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import strings.StringDecoder;
import strings.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {


    public static void resolvePackage(Intent intent, Context context) {
        // Intents without a scheme are left untouched, as is any intent that no activity matches.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo resolveInfo = resolveActivity(intent, context);
        if (resolveInfo == null) {
            return;
        }
        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    /**
     * Both conditions must hold: the filter accepts the URI's authority, and one of its listed
     * authority hosts equals the URI host exactly. An intent without data never matches.
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (resolveInfo.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> it = resolveInfo.filter.authoritiesIterator();
            while (it != null && it.hasNext()) {
                IntentFilter.AuthorityEntry authorityEntry = it.next();
                if (TextUtils.equals(authorityEntry.getHost(), uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }


    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills in each result's filter, which matchesDataAuthority reads.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList == null) {
            return null;
        }
        if (resolveInfoList.size() == 1) {
            return resolveInfoList.get(0);
        } else if (resolveInfoList.size() > 1) {
            // Several handlers: take the prioritized package, then one whose filter covers the data host,
            // then the preferred package, else the first one after sorting by display name.
            Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(pm));
            ResolveInfo preferResolveInfo = null;
            ResolveInfo resolveInfo = null;
            ResolveInfo gpPriorResolveInfo = null;
            // If several matches carry the same package, the last one in sorted order fills that
            // slot.
            for (ResolveInfo res : resolveInfoList) {
                if (TextUtils.equals(res.activityInfo.packageName,
                        StringDecoder.decode(new byte[]{}, 78))) {
                    preferResolveInfo = res;
                } else if (TextUtils.equals(res.activityInfo.packageName,
                        StringDecoder2.decode(new byte[]{}, 103))) {
                    gpPriorResolveInfo = res;
                }
            }
            if (gpPriorResolveInfo != null) {
                return gpPriorResolveInfo;
            }
            // The first match in display-name order whose filter covers the data host wins.
            for (ResolveInfo tmp : resolveInfoList) {
                if (matchesDataAuthority(intent, tmp)) {
                    resolveInfo = tmp;
                    break;
                }
            }
            if (resolveInfo != null) {
                return resolveInfo;
            }
            if (preferResolveInfo != null) {
                return preferResolveInfo;
            }
            return resolveInfoList.get(0);
        }
        // An empty result list also gives null.
        return null;
    }

}
