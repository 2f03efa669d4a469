/*
 * Hands out a random session id and replaces it once more than 30 minutes pass between calls.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

public class SessionManager {
    private static final long SESSION_TIMEOUT = 30 * 60 * 1000;
    private static final SessionManager instance = new SessionManager();
    private String sessionId;
    private long lastAccessTime;

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized String getSessionId() {
        long now = System.currentTimeMillis();
        // Each call refreshes lastAccessTime, so calls at 0, 29 and 58 minutes share one id.
        if (sessionId == null || now - lastAccessTime > SESSION_TIMEOUT) {
            sessionId = UUID.randomUUID().toString();
        }
        lastAccessTime = now;
        return sessionId;
    }
}
