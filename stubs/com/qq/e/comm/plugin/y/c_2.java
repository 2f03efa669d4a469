// Stand-in for the com.qq.e SDK's image load listener: a result or an error for a URL.
package com.qq.e.comm.plugin.y;

import android.widget.ImageView;

public interface c_2 {
    void a(String url, ImageView view, g result);

    void a(String url, int errorCode, Exception e);
}
