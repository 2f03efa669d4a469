/*
 * Plain holder of a message's integer settings, body text and link, with no behaviour of its own.
 */
package app.launch2;

public class MessagePayload {
    public int level;
    public int mode;
    public int priority;
    public int type;
    public String body;
    public String link;
}
