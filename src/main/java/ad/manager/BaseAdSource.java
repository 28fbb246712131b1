/*
 * Routes ad requests for one ad source to per-format agent objects held in public fields. loadAD
 * first holds requests back while the init agent exists but is not enabled, or while a load delay
 * is set, posting them through ThreadUtils.postDelayed2; it then hands them to dispatchToAgent.
 * dispatchToAgent, openAD, closeAD and clearTimeOutAd each map the ad type string to an index,
 * then call a different method on the matching agent. Unknown types go to adInfo.onAdError.
 * Subclasses supply getName and checkAD, and may override lifecycle hooks that do nothing by
 * default.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.nativevideo.views.VideoNativeAdView;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.event.base.ActionContext;
import app.event.base.EventListenerBase;
import app.event.base.SecondaryEventListener;
import app.event.base.StateListener;
import app.event.base.Task;
import app.event.base.TertiaryEventListener;

/**
 * Only getName and checkAD are abstract; every other method has a default body, so a subclass
 * overrides just the hooks it needs.
 */
public abstract class BaseAdSource {
    /**
     * Agents for each ad format, all optional. Every dispatch below checks its agent for null
     * first, so a type that matches but has no agent is dropped silently, with no call to
     * onAdError.
     */
    public SecondaryEventListener baseBannerAgent;
    /**
     * Gates loading: when this is non-null and its enabled flag is false, loadAD keeps
     * rescheduling and loadAdSource asks it to handle availability. When it is null, nothing is
     * gated on it. openSplash also passes it to the splash agent.
     */
    public Task baseInitAgent;
    public EventListenerBase baseIntersitialAgent;
    public StateListener baseMsgAgent;
    public TertiaryEventListener baseRewardVideoAgent;
    public ActionContext baseSplashAgent;

    /**
     * Set from getLogTag() by a field initializer, which runs before any subclass constructor
     * body. An override that reads subclass fields would see them still at their default values.
     */
    public String TAG = getLogTag();

    /**
     * Delay in seconds before a load is dispatched; 0 means dispatch at once unless the init agent
     * is holding requests back.
     */
    private int delayLoadAdTime = 0;

    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }


    public void applicationAttachBaseContext(Application application, Context base) {
    }


    public void applicationOnCreate(Application mApplication) {

    }


    /**
     * Acts only while the init agent exists and is not enabled. The callback passed in has an
     * empty body, so nothing from handleAdAvailability comes back into this class.
     */
    public void loadAdSource(AdConfig adConfig) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.handleAdAvailability(adConfig, new Task.HandlerHandleCallback() {
            });
        }

    }


    /**
     * Example: with an enabled init agent and delayLoadAdTime 3, the dispatch is posted with a
     * 3000 ms delay. With a disabled init agent, loadAD re-posts itself every 2000 ms; the shown
     * code keeps no retry count, so this repeats until the agent becomes enabled.
     */
    public void loadAD(final AdInfo adInfo) {
        AppLogger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 86) + adInfo.getAdType());

        // The ad type is captured here because the anonymous Runnable below needs an effectively
        // final local for the delayed dispatch.
        String placementId = adInfo.getAdType();
        if ((null != baseInitAgent && !baseInitAgent.enabled) || delayLoadAdTime != 0) {
            AppLogger.debug(TAG, new StringBuilder().append(adInfo.getAdName()).append(StringDecoder2.decodeString(new byte[]{}, 249)).append(adInfo.getAdType()).toString());
            Runnable run;
            long delay;
            // not initialised yet: retry shortly; otherwise wait the configured delay (seconds)
            if (baseInitAgent != null && !baseInitAgent.enabled) {
                run = new Runnable() {
                    @Override
                    public void run() {
                        // Re-entering loadAD checks both conditions again. Once the init agent is
                        // enabled, a non-zero delayLoadAdTime still adds its own wait before
                        // dispatch.
                        loadAD(adInfo);
                    }
                };
                delay = 2000;

            } else {
                run = new Runnable() {
                    @Override
                    public void run() {
                        dispatchToAgent(placementId, adInfo);
                    }
                };
                // The product is computed in int and then widened to long, so 5 gives 5000 ms.
                // Values above 2147483 seconds overflow before the widening.
                delay = delayLoadAdTime * 1000;
            }
            // The method returns right after posting, so on this path nothing reaches an agent
            // before the delay runs out.
            ThreadUtils.postDelayed2(run, delay);
            return;
        }
        dispatchToAgent(placementId, adInfo);
    }

    public VideoNativeAdView getNativeAd(AdInfo adInfo) {
        return null;
    }

    /**
     * Ad types 6 and 10 both lead to onHide, and five of the eleven recognised types go to
     * baseMsgAgent. A type that reaches no case is reported through adInfo.onAdError with an empty
     * first argument.
     */
    private void dispatchToAgent(String name, AdInfo adInfo) {
        // the ad type is matched by hash first, then by its decoded name
        int index;
        // Two different strings can share a hash code. The equals check in each case guards
        // against that, turning a collision into index -1 and so into the error path.
        switch (name.hashCode()) {
            case -1643404568:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 83)) ? 0 : -1;
                break;
            case -1396342996:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 103)) ? 1 : -1;
                break;
            case -985760068:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 214)) ? 2 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 177)) ? 3 : -1;
                break;
            case 108417:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 169)) ? 4 : -1;
                break;
            case 3091780:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 102)) ? 5 : -1;
                break;
            case 3226745:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 33)) ? 6 : -1;
                break;
            case 112202875:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 41)) ? 7 : -1;
                break;
            case 115328330:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 113)) ? 8 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 108)) ? 9 : -1;
                break;
            case 797318756:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 128)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseMsgAgent != null)
                    baseMsgAgent.onDestroy(adInfo);
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.onCancel(adInfo);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.onFinish(adInfo);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.attach(adInfo);
                break;
            case 4:
                if (baseMsgAgent != null)
                    baseMsgAgent.onCreate(adInfo);
                break;
            case 5:
                if (baseMsgAgent != null)
                    baseMsgAgent.onShow(adInfo);
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null)
                    baseMsgAgent.onHide(adInfo);
                break;
            case 7:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.onWarn(adInfo);
                break;
            case 8:
                if (baseMsgAgent != null)
                    baseMsgAgent.onUpdate(adInfo);
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onClose(adInfo);
                }
                break;
            default:
                // Reached only for types that no case recognises, including strings whose hash
                // matched but whose text differed. A recognised type with a null agent never gets
                // here.
                adInfo.onAdError("", StringDecoder.decodeString(new byte[]{}, 105));
                break;
        }
    }


    /**
     * Copies the current init agent into the splash agent before open, so the splash agent uses
     * the same init state as loadAD. Without a splash agent it only logs and opens nothing.
     */
    public void openSplash(String adTag, String adSource, String adUnit, String cfName) {

        if (baseSplashAgent != null) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.open(adTag, adSource, adUnit, cfName);
        } else {
            AppLogger.debugTagged(TAG, StringDecoder2.decodeString(new byte[]{}, 42));
        }
    }


    public void loadAndShowAD(AdInfo adInfo) {

    }


    public boolean onBackPressed() {
        return false;
    }


    public void onPause() {
    }


    public void onResume() {
    }


    public void onDestroy() {

    }


    /**
     * Recognises six ad types, fewer than dispatchToAgent. isShowProgress is passed on only to the
     * banner and splash agents. Index 0 matches without calling anything, so that type avoids the
     * error callback.
     */
    public void openAD(AdInfo adInfo, ActivityHost isShowProgress) {
        AppLogger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 246) + adInfo.getAdType());

        String name = adInfo.getAdType();
        int index;
        switch (name.hashCode()) {
            case -1643404568:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 111)) ? 0 : -1;
                break;
            case -1396342996:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 251)) ? 1 : -1;
                break;
            case -985760068:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 155)) ? 2 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 89)) ? 3 : -1;
                break;
            case 112202875:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 169)) ? 4 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 64)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // known type, but nothing to open here
                break;
            // Like every case here, this is skipped without error if the agent is null.
            case 1:
                if (null != baseBannerAgent)
                    baseBannerAgent.onDetail(adInfo, isShowProgress);
                break;
            case 2:
                if (null != baseIntersitialAgent)
                    baseIntersitialAgent.onError(adInfo);
                break;
            case 3:
                if (null != baseSplashAgent)
                    baseSplashAgent.bind(adInfo, isShowProgress);
                break;
            case 4:
                if (null != baseRewardVideoAgent)
                    baseRewardVideoAgent.onLoad(adInfo);
                break;
            case 5:
                if (null != baseIntersitialAgent)
                    baseIntersitialAgent.onOpen(adInfo);
                break;
            default:
                adInfo.onAdError("", StringDecoder2.decodeString(new byte[]{}, 34));
                break;
        }
    }

    /**
     * Recognises five ad types. The splash agent's detach takes no AdInfo, so for that type the
     * request identity is not passed on.
     */
    public void closeAD(AdInfo adInfo) {
        AppLogger.debug(TAG, new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 157)).append(adInfo.getAdType()).toString());

        String name = adInfo.getAdType();
        int index;
        switch (name.hashCode()) {
            case -1396342996:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 198)) ? 0 : -1;
                break;
            case -985760068:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 207)) ? 1 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 101)) ? 2 : -1;
                break;
            case 112202875:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 192)) ? 3 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 28)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (null != baseBannerAgent)
                    baseBannerAgent.onRetry(adInfo);
                break;
            case 1:
                if (null != baseIntersitialAgent)
                    baseIntersitialAgent.onResume(adInfo);
                break;
            case 2:
                // The splash agent is called without adInfo, unlike every other case in this
                // switch.
                if (null != baseSplashAgent)
                    baseSplashAgent.detach();
                break;
            case 3:
                if (null != baseRewardVideoAgent)
                    baseRewardVideoAgent.onFailure(adInfo);
                break;
            case 4:
                if (null != baseIntersitialAgent)
                    baseIntersitialAgent.onPause(adInfo);
                break;
            default:
                adInfo.onAdError("", StringDecoder2.decodeString(new byte[]{}, 23));
                break;
        }
    }


    /**
     * Recognises thirteen ad types, the most of any router here, and passes only
     * adInfo.getRequestId() to the agent rather than the whole AdInfo. Most types go to
     * baseMsgAgent, three to the interstitial or banner agents, one each to the splash and reward
     * video agents.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        AppLogger.debug(TAG, new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 209)).append(adInfo.getAdType()).toString());
        String name = adInfo.getAdType();
        int index;
        switch (name.hashCode()) {
            case -2143881299:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 175)) ? 0 : -1;
                break;
            case -1733298371:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 249)) ? 1 : -1;
                break;
            case -1396342996:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 214)) ? 2 : -1;
                break;
            case -985760068:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 83)) ? 3 : -1;
                break;
            case -895866265:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 74)) ? 4 : -1;
                break;
            case 108417:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 243)) ? 5 : -1;
                break;
            case 3091780:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 179)) ? 6 : -1;
                break;
            case 3226745:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 39)) ? 7 : -1;
                break;
            case 112202875:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 57)) ? 8 : -1;
                break;
            case 115328330:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 160)) ? 9 : -1;
                break;
            case 433879839:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 241)) ? 10 : -1;
                break;
            case 797318756:
                index = name.equals(StringDecoder2.decodeString(new byte[]{}, 122)) ? 11 : -1;
                break;
            case 2027751386:
                index = name.equals(StringDecoder.decodeString(new byte[]{}, 9)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // The case labels are grouped by the agent that receives the request id, so adding a type
        // means adding both a hash case above and an index case here.
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                if (null != baseMsgAgent)
                    baseMsgAgent.unsupported(adInfo.getRequestId());
                break;
            case 2:
                if (null != baseBannerAgent)
                    baseBannerAgent.unsupported(adInfo.getRequestId());
                break;
            case 3:
            case 10:
                if (null != baseIntersitialAgent)
                    baseIntersitialAgent.unsupported(adInfo.getRequestId());
                break;
            case 4:
                if (null != baseSplashAgent)
                    baseSplashAgent.unsupported(adInfo.getRequestId());
                break;
            case 8:
                if (null != baseRewardVideoAgent)
                    baseRewardVideoAgent.unsupported(adInfo.getRequestId());
                break;
            // Types that no case recognises are reported through onAdError, as in the other
            // routers; a recognised type with a null agent is not.
            default:
                adInfo.onAdError("", StringDecoder2.decodeString(new byte[]{}, 141));
                break;
        }
    }


    /**
     * Read each time loadAD runs, so a change affects later calls and the retries still pending. A
     * dispatch already posted keeps the delay it was given.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Returns the base class's simple name unless a subclass overrides it. Because TAG is set
     * during construction, an override must not depend on subclass state.
     */
    public String getLogTag() {
        return BaseAdSource.class.getSimpleName();
    }


    /**
     * The only abstract method besides getName. Nothing in this class calls it, so callers
     * elsewhere decide when it runs.
     */
    public abstract void checkAD(AdInfo listener);

}
