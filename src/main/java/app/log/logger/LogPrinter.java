/*
 * Receives one log record: priority, tag, message and an optional throwable.
 */
package app.log.logger;

public interface LogPrinter {

    void print( int priority, String tag, String msg, Throwable tr);
}
