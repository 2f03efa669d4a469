/*
 * Carries the outcome of one request from HttpClientManager back to callers.
 */
package net.jalvovia.client;

public class HttpResponse {
    /**
     * Stays 500 unless a response or failure sets it, so a request that threw before any reply
     * reads as a server error.
     */
    public int code = 500;
    public String message = "";
    public String contentType = "";
    /**
     * Null until setBody is called, which only the byte-reading path does.
     */
    public byte[] body;
    public long duration = 0;

    public String getContentType() {
        return contentType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public byte[] getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints contentType and message in single quotes, next to code and duration.
        return iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 168) +
                contentType + '\'' +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 183) + code +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 15) + duration +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 183) + message + '\'' +
                '}';
    }
}
