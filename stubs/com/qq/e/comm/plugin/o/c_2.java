// Stand-in for the com.qq.e SDK's download settings: whether to retry, and the connect and read timeouts.
package com.qq.e.comm.plugin.o;

public class c_2 {

    public final boolean retry;
    public final int connectTimeout;
    public final int readTimeout;

    private c_2(b builder) {
        this.retry = builder.retry;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public static class b {
        private boolean retry;
        private int connectTimeout;
        private int readTimeout;

        public b a(boolean retry) {
            this.retry = retry;
            return this;
        }

        public b a(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public b b(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
