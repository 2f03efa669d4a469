package app.startup.network;

import app.json.JsonRecord;

/**
 * 处理下载信息的回调
 *
 */
public interface Callback {

    /**
     * @param downloadInfo 下载信息
     */
    void handle(JsonRecord downloadInfo);

}
