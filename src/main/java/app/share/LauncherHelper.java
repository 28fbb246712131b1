/*
 * Offers a shared instance, obtained through SingletonBase, that opens two screens. launch and
 * launchWithData post work that starts ShareActivity with a ShareData parcel carrying the url and
 * author. launchActivity starts WebViewActivity with three string extras, but only when given an
 * Activity context.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.share.ShareActivity;
import com.webpage.WebViewActivity;

import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.instance.SingletonBase;

public class LauncherHelper extends SingletonBase {

    /**
     * The instance comes from SingletonBase keyed by this class and is cast back to
     * LauncherHelper.
     */
    public static LauncherHelper getLauncher() {

        return (LauncherHelper) SingletonBase.getInstance(LauncherHelper.class);
    }

    public void launch(Context context, String url) {
        // Delegates with a null author, so the ShareData keeps the same author value its
        // no-argument constructor leaves.
        launchWithData(context, url, null);
    }

    public void launchWithData(Context context, String url, String author) {

        // The start is deferred through ThreadUtils.post2, so this method returns before the
        // activity is launched. The context, url and author are captured for later use.
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(context, ShareActivity.class);
                // Every field other than url and author keeps the defaults set by the ShareData
                // constructor.
                ShareData shareData = new ShareData();
                shareData.url = url;
                shareData.author = author;
                intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 53), shareData);
                context.startActivity(intent);
            }
        });
    }

    public void launchActivity(Context context, String url, String title, String data) {

        // Only an Activity context leads to startActivity here.
        if (context instanceof Activity) {

            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 231), url);
            intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 82), title);
            intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 144), data);
            context.startActivity(intent);

        } else {

            // Without an Activity context the launch is only logged
            String str = StringDecoder.decodeString(new byte[]{}, 119) + url;
            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 102), str);
        }
    }
}
