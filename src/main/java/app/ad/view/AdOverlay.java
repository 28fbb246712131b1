/*
 * Contract for an ad overlay that is shown in a host, clicked, closed and reports closing.
 */
package app.ad.view;

import ad.manager.ActivityHost;

public interface AdOverlay {
    void setOnCloseListener(CloseListener listener_p);
    void showAd(ActivityHost activityHost1);
    void close();
    void onClick();
}
