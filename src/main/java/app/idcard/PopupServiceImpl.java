/*
 * Runtime service marked @ServiceImpl that forwards the AppRuntime calls. checkApi goes to the
 * ReportClient singleton when one exists, and the fail count and count additions go to the
 * StatsReporter singleton.
 */
package app.idcard;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.lib.base.bootstrap.runtime.AppRuntime;

@ServiceImpl
public class PopupServiceImpl implements AppRuntime {

    @Override
    public void checkApi(Context context) throws InterruptedException {
        ReportClient monopolyPoup = ReportClient.getInstance();
        // When getInstance returns null, checkApi does nothing.
        if (monopolyPoup != null) {
            monopolyPoup.checkApi(context);
        }
    }

    @Override
    public int getFailCount() {
        return StatsReporter.getInstance().failCount ;
    }


    @Override
    public void addCount(int count) {
        StatsReporter.getInstance().addCount(count, null);
    }
}
