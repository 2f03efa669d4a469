// Stand-in for the com.qq.e SDK's download failure, with its error code.
package com.qq.e.comm.plugin.o;

public class d_2 extends Exception {

    private final int code;

    public d_2(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
