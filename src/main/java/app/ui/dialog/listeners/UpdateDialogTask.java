/*
 * Builds and shows an app-update dialog on the UI, or reschedules itself when it is not yet time
 * to show it. The update mode comes from the helper's task: mode 0 only re-enables ads, while
 * modes 1 and 2 fill either a host-app layout or the built-in dialog_update layout. For the
 * built-in layout, the left button's label and progress depend on whether a previously downloaded
 * file still exists, and click listeners receive this task, the views and the mode. Ads are
 * re-enabled whenever the shown dialog is dismissed.
 */
package app.ui.dialog.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galriren.StatsReporter;
import com.yh.wdxxqs.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.asset.codec.PrefsStore;
import app.asset.codec.ThreadUtils;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;

public class UpdateDialogTask implements Runnable {
  public final UpdateDialogHelper helper;
  /**
   * When false, run only reschedules through DelayedUpdateRunnable and touches no views.
   */
  public final boolean showNow;
  public final Activity activity;
  public final UpdateInfo info;

  public UpdateDialogTask(UpdateDialogHelper helper, boolean showNow, Activity activity, UpdateInfo info) {
      this.helper = helper;
      this.showNow = showNow;
      this.activity = activity;
      this.info = info;
   }

   @Override
   public void run() {
      if (this.showNow) {
         // Both the task and its mode must be non-null; otherwise run does nothing and the ad flag
         // stays as it was.
         if (UpdateDialogHelper.getTask(this.helper) != null && UpdateDialogHelper.getTask(this.helper).getUpdateMode() != null) {
            // Integer.parseInt throws NumberFormatException for any value that is not a plain
            // integer, including an empty string.
            int mode = Integer.parseInt(UpdateDialogHelper.getTask(this.helper).getUpdateMode());
            if (mode == 0) {
               SplashConfig.getInstance().setAdEnabled(true);
               return;
            }

            Resources resources = this.activity.getResources();
            String value = this.activity.getPackageName();
            // a layout shipped by the host app takes precedence over the built-in one
            int identifier = resources.getIdentifier(StringDecoder.decodeString(new byte[]{}, 73), StringDecoder2.decodeString(new byte[]{}, 2), value);
            // getIdentifier returns 0 when no such resource exists, so a positive id means the
            // host layout was found and showDialogFor handles the rest.
            if (identifier > 0) {
               UpdateDialogHelper.showDialogFor(this.helper, this.activity, identifier, this.info, mode);
               return;
            }

            LayoutInflater inflater = LayoutInflater.from(this.activity);
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_update, null);
            ImageView iconView = (ImageView)layout.findViewById(R.id.iv_icon);
            TextView titleView = (TextView)layout.findViewById(R.id.tv_tittle);
            TextView descView = (TextView)layout.findViewById(R.id.tv_desc);
            TextView leftButton = (TextView)layout.findViewById(R.id.tv_left_btn);
            TextView rightButton = (TextView)layout.findViewById(R.id.tv_right_btn);
            ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.tv_bar);
            Dialog dialog = new Dialog(this.activity, R.style.UpdateDialogStyle);
            // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView;
            // the dialog is also made non-cancelable, so back presses and outside taps cannot
            // close it.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            // The width starts at 300dp and is clamped to 90% of the screen when wider. For
            // example, at density 3 it is 900px, and on a 720px screen it becomes 720 * 9 / 10 =
            // 648.
            int dialogWidth = DensityUtils.dpToPx(this.activity, 300.0F);
            DisplayMetrics metrics;
            if (dialog.getWindow() != null) {
               metrics = new DisplayMetrics();
               dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
               int screenWidth = metrics.widthPixels;
               if (dialogWidth > screenWidth) {
                  dialogWidth = screenWidth * 9 / 10;
               }
            }

            // -2 is WRAP_CONTENT for the height, and gravity 17 is Gravity.CENTER.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, -2);
            params.gravity = 17;
            dialog.setContentView(layout, params);
            iconView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
            titleView.setText(StringDecoder2.decodeString(new byte[]{}, 113));
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            descView.setText(UpdateDialogHelper.getTask(this.helper).getDescription());
            // Only modes 1 and 2 get button labels and listeners and reach dialog.show(); any
            // other mode returns here with the dialog never shown.
            if (mode != 1) {
               if (mode != 2) {
                  return;
               }

               value = this.info.getDownloadPath();
               // A saved path is looked up through PrefsStore using the download path; the
               // download counts as done only if that path is non-empty and the file still exists.
               String savedPath = PrefsStore.getString(StringDecoder2.decodeString(new byte[]{}, 173), value, "");
               if (!TextUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
                  progressBar.setProgress(100);
                  leftButton.setText(StringDecoder.decodeString(new byte[]{}, 170));
                  this.info.setDownloaded(true);
                  // The saved file path rides on the button as its tag, so the click listener can
                  // reach it from the view.
                  leftButton.setTag(savedPath);
               } else {
                  value = StringDecoder.decodeString(new byte[]{}, 146);
                  // The label differs by the force-update flag: one string when forced, another
                  // otherwise.
                  if (!this.info.getForceUpdate()) {
                     value = StringDecoder2.decodeString(new byte[]{}, 116);
                  }

                  leftButton.setText(value);
                  this.info.setDownloaded(false);
               }

               // The mode 2 listeners get the dialog itself, while mode 1 passes the title view
               // instead and uses ExitAppListener on the right button.
               leftButton.setOnClickListener(new PermissionCheckListener(this, dialog, leftButton, progressBar, mode));
               rightButton.setText(StringDecoder2.decodeString(new byte[]{}, 225));
               rightButton.setOnClickListener(new DismissAfterReportListener(this, mode, dialog));
            } else {
               String downloadPath = this.info.getDownloadPath();
               value = PrefsStore.getString(StringDecoder2.decodeString(new byte[]{}, 98), downloadPath, "");
               // Same saved-file check as mode 2; downloaded is reset to false here so a stale
               // true from an earlier run is not kept.
               if (TextUtils.isEmpty(value) || !(new File(value)).exists()) {
                  if (this.info.getForceUpdate()) {
                     this.info.setDownloaded(false);
                     value = StringDecoder2.decodeString(new byte[]{}, 200);
                  } else {
                     this.info.setDownloaded(false);
                     value = StringDecoder2.decodeString(new byte[]{}, 18);
                  }

                  leftButton.setText(value);
               } else {
                  this.info.setDownloaded(true);
                  leftButton.setText(StringDecoder2.decodeString(new byte[]{}, 60));
                  leftButton.setTag(value);
                  progressBar.setProgress(100);
               }

               leftButton.setOnClickListener(new PermissionCheckTextListener(this, leftButton, titleView, progressBar, mode));
               rightButton.setText(StringDecoder.decodeString(new byte[]{}, 186));
               rightButton.setOnClickListener(new ExitAppListener(this, mode));
            }

            // The mode is reported as an event before the dialog is shown.
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put(StringDecoder2.decodeString(new byte[]{}, 191), mode);
            StatsReporter.reportEventWithObjects(StringDecoder2.decodeString(new byte[]{}, 101), eventParams);
            dialog.show();
            // The dismiss listener is attached after show(); dismissal re-enables ads, just as
            // mode 0 does without a dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override
               public void onDismiss(DialogInterface dialogInterface) {
                  SplashConfig.getInstance().setAdEnabled(true);
               }
            });
         }

      } else {
         // Tries again after 2000 ms by posting DelayedUpdateRunnable, which wraps this task.
         ThreadUtils.postDelayed2(new DelayedUpdateRunnable(this), 2000L);
      }
   }
}
