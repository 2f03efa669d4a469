/*
 * Finds the current process's name and compares it with the package name to tell whether this is
 * the main process. getProcessName tries three sources in order and keeps the first non-empty
 * result: a static no-argument method called reflectively on a class whose names are decoded, a
 * file at a decoded path read byte by byte, and the ActivityManager's running-process list matched
 * by pid. The reflective and file sources print their exceptions and return an empty string on
 * failure, so the next source is tried.
 */
package app.cache.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import static app.text.codec.common.impl.StringDecoder.decode;
import static app.text.codec.common.impl.StringDecoder2.decode2;

public final class ProcessUtils {

    public static boolean isMainProcess(Context app) {
        String currentProcName = getProcessName(app);
        String shouldInit = app.getPackageName();   //默认主进程的进程名是包名
        // An empty name, which results when all three sources fail, never counts as the main
        // process.
        return shouldInit.equals(currentProcName) && (currentProcName.length() > 0);
    }

    /**
     * 读取文件查询进程名
     * @return
     */
    public static String readProcessNameFromFile() {

        String path = decode(new byte[]{}, 181);
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int i = 0;
            int read;
            // Reading stops at the first zero byte, at end of stream, or once 256 bytes are
            // stored; because read() runs before the bound check, a 257th byte is consumed but
            // dropped.
            while (((read = stream.read()) > 0) && i < buffer.length) {
                buffer[i++] = (byte) read;
            }
            if (i > 0) {
                // The charset name comes from decode2; if it is unsupported, the exception is
                // caught and an empty string is returned.
                return new String(buffer, 0, i, decode2(new byte[]{}, 144));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // When opening the file failed, stream is still null, and the exception from close
                // is caught and printed here.
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";

    }

    /**
     * 反射查询进程名
     * @param context
     * @return
     */
    public static String getProcessNameByReflection(Context context) {

        String className = decode(new byte[]{}, 231);
        String methodName = decode2(new byte[]{}, 89);
        Throwable exception = null;

        try {
            // The class is loaded through Application's class loader without being initialized;
            // the method is invoked with a null target, so it must be static and take no
            // arguments, and a non-String result yields an empty string.
            Class targetClass = Class.forName(className, false, Application.class.getClassLoader());
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object returnObject = method.invoke(null);
            if (returnObject instanceof String) {
                return (String) returnObject;
            }
        } catch (Throwable e) {
            exception = e;
        }
        if (exception != null) {
            exception.printStackTrace();
        }
        return "";
    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameByReflection(context);

        if (processName.isEmpty()) {
            processName = readProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameByPid(context);
            }
        }
        return processName;
    }

    public static String getProcessNameByPid(Context context) {
        final int currentPid = android.os.Process.myPid();
        // The service name comes from decode2 and the result is cast to ActivityManager.
        final ActivityManager manager = (ActivityManager) context.getSystemService(decode2(new byte[]{}, 216));
        final List<ActivityManager.RunningAppProcessInfo> runningProcessList = manager.getRunningAppProcesses();
        // A null process list or a list with no entry for this pid both give an empty string.
        if (runningProcessList == null) {
            return "";
        } else {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcessList) {
                if (processInfo.pid == currentPid) {
                    return processInfo.processName;
                }
            }
        }
        return "";
    }
}
