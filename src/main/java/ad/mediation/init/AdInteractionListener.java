/*
 * Receives interaction callbacks from a shown template ad and forwards them to the AdInfo it was
 * built for. Clicks go straight to handleClick, and render failures and SDK errors become
 * show-failure reports. Dismissal is posted to the main thread through a DismissRunnable, which
 * reads this listener's adInfo field. Load and show events are only logged.
 */
package ad.mediation.init;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdInfo;
import app.asset.codec.AppLogger;
import app.asset.codec.MainThreadHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    public final AdInfo adInfo;

    /**
     * The controller argument is not stored; only adInfo is kept, and DismissRunnable reaches it
     * through the public field.
     */
    public AdInteractionListener(TemplateAdController adController, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdClicked() {
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 176));
        adInfo.handleClick();
    }

    @Override
    public void onAdDismissed() {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decodeString(new byte[]{}, 170));
        // Dismissal work moves to the main thread, where the native ad is removed by key and the
        // display is finished.
        MainThreadHelper.runOnMainThread(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decodeString(new byte[]{}, 226));
    }

    @Override
    public void onAdRenderFailed() {
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 4), StringDecoder2.decodeString(new byte[]{}, 178));
        // A render failure carries no SDK error object, so the last two report fields are left
        // empty.
        adInfo.reportShowFailure(StringDecoder2.decodeString(new byte[]{}, 9), StringDecoder2.decodeString(new byte[]{}, 199), "", "");
    }

    @Override
    public void onAdShow() {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 168));
    }

    @Override
    public void onError(MMAdError mmAdError) {
        String stringBuilder = StringDecoder.decode(new byte[]{}, 149) +
                mmAdError.errorCode + StringDecoder2.decodeString(new byte[]{}, 69) +
                mmAdError.externalErrorCode + StringDecoder2.decodeString(new byte[]{}, 52) +
                mmAdError.errorMessage;
        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 15), stringBuilder);
        // Unlike the render-failure path, the third field holds the numeric error code as text and
        // the fourth joins the external code and the message.
        adInfo.reportShowFailure(StringDecoder.decode(new byte[]{}, 241),
                "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 123) +
                mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 226) +
                mmAdError.errorMessage);
    }
}
