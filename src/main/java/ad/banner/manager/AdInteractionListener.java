/*
 * Receives the display callbacks of one rendered template ad and passes each one on to the
 * AdController given at construction. Clicks become click reports, impressions go to
 * DailyReporter, and render failures and display errors become failure reports. Dismissals are
 * posted to the main thread through DismissRunnable. The TemplateAdManager argument is accepted
 * but not kept.
 */
package ad.banner.manager;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.ads.manager.AdController;
import app.stats.report.DailyReporter;
import app.cache.util.AppLog;
import app.cache.util.MainThreadRunner;
import app.text.codec.string.decode.StringDecoder;
import app.text.codec.string.decode.StringDecoder2;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    /**
     * Left public because DismissRunnable reads it to reach the same controller.
     */
    public final AdController controller;

        /**
         * Only the controller is stored; the manager parameter is ignored.
         */
        public AdInteractionListener(TemplateAdManager templateAdManager, AdController wrapper) {
            this.controller = wrapper;
        }

        /**
         * 广告被点击的回调
         */
        @Override
        public void onAdClicked() {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 201));
            controller.reportClick();
        }

        /**
         * 用户关闭了广告的回调
         */
        @Override
        public void onAdDismissed() {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 141));
            // The slot event log and the dismiss report are not done inside the SDK callback; they
            // run later through MainThreadRunner.
            MainThreadRunner.runOnMainThread(new DismissRunnable(this));
        }

        /**
         * 广告的渲染回调
         */
        @Override
        public void onAdLoaded() {
            // Only logs; success of the load itself is already signalled by onLoadComplete in
            // TemplateAdManager.loadTemplate.
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 121));
        }

        /**
         * 广告渲染失败时回调该接口
         */
        @Override
        public void onAdRenderFailed() {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 78));
            // A render failure has no SDK error object, so the code and type arguments are both
            // empty strings.
            controller.reportFailure(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 105), "", "");
        }

        /**
         * 广告曝光的回调
         */
        @Override
        public void onAdShow() {
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 64));
            DailyReporter.reportAdInfo(controller);
        }

        /**
         * 广告展示报错时回调该接口
         */
        @Override
        public void onError(MMAdError mmAdError) {
            String errorMsg = StringDecoder2.decode(new byte[]{}, 33) + mmAdError.errorCode +
                    StringDecoder.decode(new byte[]{}, 74) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 238) + mmAdError.errorMessage;
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 179), errorMsg);

            // The numeric code becomes a string by concatenation, e.g. 3 becomes "3". Unlike
            // render failures, the second argument is empty and the code and type fill the last
            // two.
            String errorCode = mmAdError.errorCode + "";
            String errorType = StringDecoder.decode(new byte[]{}, 231) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 202) + mmAdError.errorMessage;
            controller.reportFailure(StringDecoder2.decode(new byte[]{}, 223), "", errorCode, errorType);

        }
    }
