/*
 * Process-wide logger that sends each record to an optional pluggable printer and to the
 * LogcatPrinter its constructor creates. getInstance builds the shared instance lazily under a
 * lock, with a second null check so only the first thread creates it. log hands non-empty messages
 * to the LogcatPrinter in chunks of at least 3000 characters.
 */
package app.log.logger;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {
    /**
     * volatile so a thread that skips the lock sees a fully constructed instance.
     */
    public volatile static Logger2     instance;

    public LogcatPrinter config;


    public LogPrinter                   printer;
    public static ReentrantLock lock = new ReentrantLock();

    public Logger2(){
        this.config=new LogcatPrinter();
    }
    // 第二重检查
    public static Logger2 getInstance() {
        if (instance == null) { // 若没有被实例化，则进入下步操作
            lock.lock(); //加锁
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock(); // 释放锁
        }
        return instance;
    }

    public void setEnabled(boolean enabled){
        if(config!=null){
            config.setEnabled(enabled);

        }
    }


    public void log(int priority, String tag, String message, Throwable throwable)  {
        if(printer!=null){
            printer.print(priority,tag,message,throwable);
        }
        if (config != null) {
            // A null or empty message reaches the pluggable printer but not the LogcatPrinter.
            if (!TextUtils.isEmpty(message)) {
                // 分割成段
                int num = message.length() / 3000;
                // 小于 3000
                if (num < 1) {
                    config.print(priority, tag, message, throwable);
                } else {
                    // The last chunk takes the whole remainder: 7500 characters gives num = 2, so
                    // chunks 0–2999 and 3000–7499, and a chunk may run up to 5999 characters.
                    for (int i = 0; i < num; i++) {
                        // 当 i == num - 1时，取数组的子集到末尾
                        String part = i == num - 1 ? message.substring(3000 * i) : message.substring(3000 * i,
                                                                                                     3000 * (i + 1));
                        config.print(priority, tag, part, throwable);
                    }
                }
            }
        }
    }

}
