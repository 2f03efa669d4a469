/*
 * Contract for a per-id file cache: prepareEntry opens a writable file, finishEntry commits or
 * drops it, getCachedPath reads finished entries.
 */
package app.download2;

public interface CacheStore {

    /**
     * 交给代理服务的缓存key
     */
    String getProxyUrl(String id);

    /**
     * 任务完成
     *
     * @return 失败时返回false
     */
    boolean finishEntry(String id, boolean success);

    /**
     * 拿到缓存文件的地址，不能报错，返回为null
     */
    String prepareEntry(String id);

    /**
     * 如果不存在，返回null
     */
    String getCachedPath(String id);
}
