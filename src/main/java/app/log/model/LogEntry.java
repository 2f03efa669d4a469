/*
 * Holds a log record's timestamp, process id, thread id and message text, read back through
 * getters. Every constructor sets timestamp and pid; only the first two also set tid and only the
 * last sets message, so unset fields stay 0 or null.
 */
package app.log.model;

public class LogEntry {
    public long timestamp;
    public int  pid;
    public int  tid;

    public String message;

    public LogEntry(long timestamp, int pid, int tid,int level) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.tid = tid;
    }

    public LogEntry(long timestamp, int pid, int tid, long tag) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.tid = tid;
    }

    public LogEntry(long timestamp, int pid, int tid, String level) {
        this.timestamp = timestamp;
        this.pid = pid;
    }

    public LogEntry(long timestamp, int pid, String message) {
        this.timestamp = timestamp;
        this.pid = pid;
        this.message = message;
    }



    public long getTimestamp() {
        return timestamp;
    }



    public String getMessage() {
        return message;
    }



    public int getPid() {
        return pid;
    }

    public int getTid() {
        return tid;
    }
}
