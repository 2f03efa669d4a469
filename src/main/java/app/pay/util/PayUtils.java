/*
 * Static helpers for payment code that read integer and boolean switches from the SDK's local
 * config, falling back to parsing a preferences XML file, plus process shutdown and a sleep
 * wrapper. getIntConfig does the lookup; isAuthed and isClogin go through getBoolConfig, which
 * treats every nonzero value as true.
 */
package app.pay.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.promo.ui.DomConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayUtils {

    /**
     * Parses VigamePrefs.xml in the active context's files directory and returns the text of the
     * first element anywhere under the root whose tag equals configKey. A missing file, a parse
     * error or an absent tag gives null, and exceptions are swallowed.
     */
    public static String readPrefXml(String configKey) {
        SdkManager sdkManager = SdkManager.getSharedInstance();
        Context activity = sdkManager.getActiveContext();
        String absolutePath = activity.getFilesDir().getAbsolutePath();
        String filePath = absolutePath + File.separator + "VigamePrefs.xml";
        File newFile = new File(filePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream fis = new FileInputStream(newFile);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document xmlDocument = builder.parse(fis);
            Element rootNode = xmlDocument.getDocumentElement();
            NodeList nodeList = rootNode.getElementsByTagName(configKey);
            Node node = nodeList.item(0);
            if (node != null) {
                String nodeTxt = node.getTextContent();
                return nodeTxt;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isAuthed() {
        boolean isAuth = getBoolConfig("auth");
        AppLog.logInfo("pay-", "auth = " + isAuth);
        return isAuth;
    }

    public static boolean isClogin() {
        boolean clogin = getBoolConfig("clogin");
        AppLog.logInfo("pay-", "clogin = " + clogin);
        return clogin;
    }

    /**
     * Tears down in order: on API 21 and later it finishes and removes each task of this app,
     * kills every other listed running process, finishes the activity if still open, and kills its
     * own process last so the earlier steps can run. System.exit is reached only if killProcess
     * has not already ended the process.
     */
    public static void exitApp(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    AppLog.logTrace("pay-", "appTasks item =" + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses ) {
            AppLog.logInfo("pay-", "info processName = " + appProcessInfo.processName);
            if (appProcessInfo.pid != Process.myPid()) {
                AppLog.logInfo("pay-", "info pid = " + appProcessInfo.processName);
                Process.killProcess(appProcessInfo.pid);
            }
        }
        if (activity != null && activity.isFinishing() == false) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * The interruption is printed and swallowed, so the thread's interrupt status stays cleared
     * and the caller cannot detect it.
     */
    public static void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value except 0 is true, including the -1 that getIntConfig returns for a missing, empty
     * or non-numeric value; for example, an unset auth key gives -1, so isAuthed returns true.
     */
    public static boolean getBoolConfig(String key) {
        int mmcValue = getIntConfig(key);
        return mmcValue != 0;
    }
    /**
     * The SDK's in-memory local config is used first, and preference XML is parsed into a
     * DomConfig only when that config is null.
     */
    public static int getIntConfig(String key) {
        SdkManager sdkManager = SdkManager.getSharedInstance();
        DomConfig localConfig = sdkManager.getLocalConfig();
        if (localConfig == null) {
            String preferences = readPrefXml("");
            if (preferences != null && preferences.length() > 0) {
                localConfig = DomConfig.fromXml(preferences);
            }
        }
        if (localConfig != null) {
            String mmcValue = localConfig.get(key, "");
            AppLog.logInfo("pay-", "key = " + key + " mmc-value = " + mmcValue);
            // -1 is the result for empty text and for text Integer.parseInt rejects: "yes" gives
            // -1, while "2" gives 2.
            int intValue = -1;
            if (TextUtils.isEmpty(mmcValue)){
                return intValue;
            }
            try {
                 intValue = Integer.parseInt(mmcValue);
            } catch (Exception e) {
            }
            return intValue;
        }
        // Also -1 when neither source produced a config.
        return -1;
    }

}
