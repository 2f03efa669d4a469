/*
 * Maps the SdkServiceApi lifecycle and event hooks onto the AnalyticsManager singleton and passes
 * each argument through unchanged, with no logic of its own. It keeps no state, and every method
 * fetches AnalyticsManager.getInstance() again. prepare touches the singleton without using the
 * result, before the other hooks are called.
 */
package sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.evlato.dispatch.AnalyticsManager;

import app.sdk.core.base.service.api.SdkServiceApi;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements SdkServiceApi {

    @Override
    public void prepare() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> listMap) {
        // The event map is passed on as it is; null ids or maps are not checked here.
        AnalyticsManager.getInstance().event(context, eventId,listMap);
    }
   @Override
    public void activityOnCreate(Activity activity) {

       AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        // Both the Application and its base Context are forwarded, unlike StatsAdapter's variant,
        // which takes only the Application.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application,baseContext);
    }

    @Override
    public void activityOnResume(Activity activity) {

        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }


}
