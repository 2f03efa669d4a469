/*
 * Single-method callback receiving a ClientInfo together with a Record.
 */
package app.module.callback;

import app.info.ClientInfo;
import app.info.Record;

public interface EventHandler {
    void handle(ClientInfo clientInfo, Record record);
}
