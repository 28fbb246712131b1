/*
 * Posted to the main thread by AdInteractionListener on dismissal; it removes the native ad for
 * the listener's ad key, then finishes that ad's display.
 */
package ad.mediation.init;

import ad.manager.AdManager2;

public class DismissRunnable implements Runnable {
    public final AdInteractionListener listener;

    public DismissRunnable(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager2.getInstance().dismissNativeAd(listener.adInfo.getAdKey());
        listener.adInfo.finishDisplay();
    }
}
