/*
 * Shows a queue of configurable notice dialogs built from a JSON payload, highest id first, and
 * keeps each one within its display limit using values stored in preferences. parseItems fills
 * itemsById and the id arrays once, showNext takes the top remaining id and checks that item's
 * show limit, and showDialog builds the dialog whose button either ends the app or moves on to the
 * next notice. All state lives in the shared singleton from getInstance, so the queue advances
 * across calls. Shown and skipped items both lead back into showNext, which continues until no ids
 * remain or an item has an unhandled mode.
 */
package app.config.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.wdxxqs.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.codec.AppLogger;
import app.asset.codec.MainThreadHelper;
import app.asset.codec.PrefsStore;
import app.asset.codec.ThreadUtils;
import app.callback.CustomEventLifecycle;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.startup2.AdSdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    public static String logTag = StringDecoder.decode(new byte[]{}, 234);
    /**
     * The notice that showNext last picked; closures read it through getCurrentItem, and it is not
     * cleared when no item matches.
     */
    public SettingsHolder currentItem;
    public Button actionButton;
    /**
     * Parsed notices keyed by one JSON field; showNext removes each notice it picks, using that
     * notice's url value as the key.
     */
    public HashMap<String, SettingsHolder> itemsById = new HashMap();
    public TextView titleView;
    public Dialog dialog;
    /**
     * Ids in parse order; showNext later replaces it with the remaining sorted queue.
     */
    public List<Integer> idList = new ArrayList();
    public Object[] itemIdArray;
    /**
     * Remaining ids in descending order; index 0 is the next notice to show.
     */
    public Integer[] sortedIds;
    public TextView messageView;
    public static NoticeDialog instance;
    /**
     * Set once parseItems has run, even for empty or invalid input, so any later JSON passed in is
     * ignored.
     */
    public boolean parsed;

    /**
     * Shows nothing unless a live activity exists; isFinishing and isDestroyed are checked, the
     * latter needing API 17 or higher.
     */
    public void showDialog(final SettingsHolder item, final String json) {
        final Activity activity = AdSdkManager.getInstance2().getLastActivity();
        if (activity != null && Build.VERSION.SDK_INT >= 17 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            HashMap<String, String> data = new HashMap();
            data.put(StringDecoder2.decodeString(new byte[]{}, 81), item.getUrl());
            data.put(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decodeString(new byte[]{}, 65));
            NoticeDialog.trackEvent(activity, data);
            SplashConfig.getInstance().setImmersiveMode(activity);
            // The dialog can't be dismissed by back or outside touches, so the action button is
            // the only way out.
            this.dialog = new Dialog(activity, R.style.duv);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            RelativeLayout rootView;
            // The layout mode from SplashConfig picks between the two notice layouts; any nonzero
            // mode uses the second.
            if (SplashConfig.getInstance().getLayoutMode() == 0) {
                rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ubw, null);
            } else {
                rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hx, null);
            }

            this.titleView = rootView.findViewById(R.id.q1u);
            this.messageView = rootView.findViewById(R.id.zmt);
            this.actionButton = rootView.findViewById(R.id.jry);
            this.titleView.setText(item.getTitle());
            this.messageView.setText(item.getSubtitle());
            this.titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The columns value sets the button's label and its click action; with any value other
            // than 1 or 2 the label stays as the layout set it.
            if (item.getColumns() == 1) {
                this.actionButton.setText(R.string.c95);
            } else if (item.getColumns() == 2) {
                this.actionButton.setText(R.string.q1l);
            }

            // Columns 1 ends the app; System.exit never returns normally, so cancel is reached
            // only on the other paths. Columns 2 dismisses this dialog and moves on to the next
            // notice.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.getColumns() == 1) {
                        exitFrom(NoticeDialog.this);
                    } else if (item.getColumns() == 2) {
                        NoticeDialog.this.showNext(json);
                    }

                    getDialog(NoticeDialog.this).cancel();
                }
            });
            this.dialog.setContentView(rootView, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout tipsLayout = rootView.findViewById(R.id.ll_container);
            // MATCH_PARENT width and WRAP_CONTENT height, centered in the parent (rule 13 is
            // CENTER_IN_PARENT), so the tips block sits in the middle whatever its height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.height = -2;
            params.addRule(13);
            tipsLayout.setLayoutParams(params);
            this.dialog.show();
        }

    }

    /**
     * Creates the shared instance on first call; the queue state below lives in it for the life of
     * the process.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }

        return instance;
    }

    /**
     * Dismisses any open dialog, then takes the highest remaining id, finds the notice whose page
     * number equals it and either schedules it or recurses to the next one. Each call uses up one
     * id, so the recursion ends when the queue is empty.
     */
    public void showNext(final String json) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // Has an effect only on the first call; later calls keep using the queue state already
        // built.
        this.parseItems(json);
        if (this.hasPendingItems(json) && this.sortedIds.length > 0) {
            // Builds a mutable list from the sorted array so the head can be removed; for example
            // [7,5,3] leaves 7 picked and [5,3] queued.
            this.idList = new ArrayList(Arrays.asList(this.sortedIds));
            // A linear scan where a later match overwrites an earlier one; if nothing matches,
            // currentItem keeps the previous notice.
            for (Map.Entry<String, SettingsHolder> entry : this.itemsById.entrySet()) {
                if (entry.getValue().getPageNumber() == this.idList.get(0).intValue()) {
                    this.currentItem = entry.getValue();
                }
            }

            AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 16) + this.idList);
            this.idList.remove(0);
            if (this.currentItem != null) {
                this.itemsById.remove(this.currentItem.getUrl());
            }
            this.sortedIds = this.toIntegerArray(this.idList.toArray());
            AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 10) + this.sortedIds);
            if (this.currentItem != null) {
                AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 7) + this.currentItem.getUrl() + StringDecoder.decode(new byte[]{}, 40) + this.currentItem.getPageTotal());
                // The notice runs on the main thread because it touches views and may build a
                // Dialog.
                MainThreadHelper.runOnMainThread(new Runnable() {
                    public void run() {
                        // The pageTotal value chooses the show limit; values other than 1001, 1002
                        // and 1003 show nothing and end the chain.
                        switch (getCurrentItem(NoticeDialog.this).getPageTotal()) {
                            // Once-only mode: the first time, a flag is stored and the dialog
                            // appears after one second; once the flag is set, the notice is
                            // skipped.
                            case 1001:
                                if (!PrefsStore.getBoolean(NoticeDialog.getTag(), StringDecoder2.decodeString(new byte[]{}, 180) + getCurrentItem(NoticeDialog.this).getUrl(), false)) {
                                    PrefsStore.putBoolean2(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 72) + getCurrentItem(NoticeDialog.this).getUrl(), true);
                                    ThreadUtils.postDelayed2(new Runnable() {
                                        public void run() {
                                            NoticeDialog.this.showDialog(getCurrentItem(NoticeDialog.this), json);
                                        }
                                    }, 1000L);
                                    return;
                                }

                                NoticeDialog.this.showNext(json);
                                return;
                            // Once-per-day mode: stores today's day of year and shows the notice;
                            // if the stored day equals today, it skips to the next.
                            case 1002:
                                int day = PrefsStore.getInt(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 12) + getCurrentItem(NoticeDialog.this).getUrl(), -1);
                                // Field 6 is DAY_OF_YEAR, so the same date in another year also
                                // counts as shown; for example, stored 45 and today 45 means skip.
                                int curDay = Calendar.getInstance().get(6);
                                if (day != -1 && day == curDay) {
                                    NoticeDialog.this.showNext(json);
                                    return;
                                }

                                PrefsStore.putInt2(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 52) + getCurrentItem(NoticeDialog.this).getUrl(), curDay);
                                AppLogger.debug(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 9) + PrefsStore.getInt(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 235), 0));
                                ThreadUtils.postDelayed2(new Runnable() {
                                    public void run() {
                                        NoticeDialog.this.showDialog(getCurrentItem(NoticeDialog.this), json);
                                    }
                                }, 1000L);
                                return;
                            // Counted mode: shows the notice until the stored count reaches
                            // getRows. With rows 3, counts 0, 1 and 2 each show and increment it,
                            // and at 3 the notice is skipped.
                            case 1003:
                                int count = PrefsStore.getInt(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 54) + getCurrentItem(NoticeDialog.this).getUrl(), 0);
                                if (count < getCurrentItem(NoticeDialog.this).getRows()) {
                                    PrefsStore.putInt2(NoticeDialog.getTag(), StringDecoder.decode(new byte[]{}, 141) + getCurrentItem(NoticeDialog.this).getUrl(), count + 1);
                                    AppLogger.debug(NoticeDialog.getTag(), StringDecoder2.decodeString(new byte[]{}, 201) + PrefsStore.getInt(NoticeDialog.getTag(), StringDecoder2.decodeString(new byte[]{}, 53) + getCurrentItem(NoticeDialog.this).getUrl(), 0));
                                    ThreadUtils.postDelayed2(new Runnable() {
                                        public void run() {
                                            NoticeDialog.this.showDialog(getCurrentItem(NoticeDialog.this), json);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.showNext(json);
                                }
                        }
                    }
                });
            }
        }

    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Casts each element; a non-Integer element would throw ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] values = new Integer[objects.length];

        for (int i = 0; i < objects.length; ++i) {
            values[i] = (Integer) objects[i];
        }

        return values;
    }

    /**
     * Static accessors let the anonymous inner classes reach instance state through the outer
     * object.
     */
    public static Dialog getDialog(NoticeDialog dialog) {
        return dialog.dialog;
    }

    public static SettingsHolder getCurrentItem(NoticeDialog dialog) {
        return dialog.currentItem;
    }

    /**
     * Finishes and removes every app task (API 21 and up), finishes the last activity if it isn't
     * already finishing, then ends the process with status 0.
     */
    public final void finishAndExit() {
        Activity activity = AdSdkManager.getInstance2().getLastActivity();
        ActivityManager am = activity == null ? null : (ActivityManager)activity.getSystemService(StringDecoder.decode(new byte[]{}, 7));
        if (am != null && Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    AppLogger.debug(logTag, StringDecoder.decode(new byte[]{}, 135) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        System.exit(0);
    }

    /**
     * Sends the event only when a lifecycle listener is registered; otherwise the data is dropped.
     */
    public static void trackEvent(Context c, HashMap<String, String> data) {
        CustomEventLifecycle face = AdSdkHolder.lifecycle;
        if (face != null) {
            face.trackEvent(c, StringDecoder2.decodeString(new byte[]{}, 182), data);
        }

    }

    public static void exitFrom(NoticeDialog dialog) {
        dialog.finishAndExit();
    }

    /**
     * True only when the JSON parses, its text contains a marker key and at least one notice is
     * still unconsumed. Empty input or a JSONException gives false.
     */
    public boolean hasPendingItems(String json) {
        if (TextUtils.isEmpty(json)) {
            AppLogger.debugTagged(logTag, StringDecoder.decode(new byte[]{}, 4));
            return false;
        } else {
            try {
                JSONObject root = new JSONObject(json);
                String value = root.toString();
                // Round-tripping through JSONObject normalises the text before the substring
                // check.
                if (value.contains(StringDecoder.decode(new byte[]{}, 229))) {
                    return !this.itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Reads an array of notice objects under a data object into itemsById and idList, then sorts
     * the ids. Numeric fields go through Integer.parseInt, so a non-numeric value throws an
     * uncaught NumberFormatException.
     */
    public final void parseItems(String json) {
        if (!this.parsed) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject root = new JSONObject(json);
                    String value = root.toString();
                    if (value.contains(StringDecoder.decode(new byte[]{54, 89, 62, 87, 57, 119, 24, 108, 5, 102, 3}, 90))) {
                        JSONObject dataObj = root.optJSONObject(StringDecoder.decode(new byte[]{}, 72));
                        JSONArray array = dataObj.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 238));
                        AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 31) + array.length());

                        int i;
                        SettingsHolder item;
                        JSONObject obj;
                        for(i = 0; i < array.length(); ++i) {
                            item = new SettingsHolder();
                            obj = array.optJSONObject(i);
                            item.setUrl(obj.optString(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 40)));
                            item.setTitle(obj.optString(StringDecoder2.decodeString(new byte[]{}, 40), ""));
                            item.setSubtitle(obj.optString(StringDecoder2.decodeString(new byte[]{}, 233), StringDecoder2.decodeString(new byte[]{}, 135)));
                            item.setPageNumber(Integer.parseInt(obj.optString(StringDecoder2.decodeString(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 249))));
                            int count = Integer.parseInt(obj.optString(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decodeString(new byte[]{}, 96)));
                            item.setPageTotal(count);
                            // Only counted-mode notices read a row limit; the others keep the
                            // SettingsHolder default.
                            if (count == 1003) {
                                item.setRows(Integer.parseInt(obj.optString(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decodeString(new byte[]{}, 231))));
                            }

                            item.setColumns(Integer.parseInt(obj.optString(StringDecoder2.decodeString(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 159))));
                            this.itemsById.put(obj.optString(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decodeString(new byte[]{}, 101)), item);
                            // Each notice's id is queued for ordering; duplicate ids stay in the
                            // queue, while duplicate map keys overwrite the earlier notice.
                            this.idList.add(Integer.parseInt(obj.optString(StringDecoder2.decodeString(new byte[]{}, 160), StringDecoder2.decodeString(new byte[]{}, 90))));
                        }

                        this.itemIdArray = this.idList.toArray();
                        this.sortedIds = this.toIntegerArray(this.itemIdArray);
                        AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 224) + this.itemIdArray.length + StringDecoder.decode(new byte[]{}, 19) + this.sortedIds.length);

                        // Sort the ids in descending order
                        for(i = 0; i < this.sortedIds.length; ++i) {
                            // Swaps whenever a later value is larger, which leaves the array in
                            // descending order; for example [3,7,5] becomes [7,3,5], then [7,5,3].
                            for(int j = i + 1; j < this.sortedIds.length; ++j) {
                                if (this.sortedIds[i] < this.sortedIds[j]) {
                                    int param = this.sortedIds[i];
                                    this.sortedIds[i] = this.sortedIds[j];
                                    this.sortedIds[j] = param;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Set outside the try block, so a failed parse still blocks any retry.
            this.parsed = true;
        }

    }
}
