import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program as Android does (the manifest's Application, then its launcher activity) and prints what a
 * person would see. With -Dcalls=FILE it plays the game's part: each line `method arg...` is a call on the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private int logsShown;
    private int toastsShown;
    private int dialogsShown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " created");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        if (launch == null) {
            System.out.println("== no launcher activity in the manifest");
        } else {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, launch).setup().get();
            System.out.println("== launched " + type.getName());
        }
        showWhatChanged(activity);
        String calls = System.getProperty("calls");
        if (calls == null || activity == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> words = Arrays.asList(line.trim().split("\\s+"));
            System.out.println("== call " + line.trim());
            try {
                Object result = call(activity, words.get(0), words.subList(1, words.size()));
                System.out.println("   returned: " + result);
            } catch (Throwable t) {
                System.out.println("   threw: " + (t.getCause() != null ? t.getCause() : t));
            }
            showWhatChanged(activity);
        }
    }

    private static Object call(Activity activity, String name, List<String> args) throws Exception {
        for (Method m : activity.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(m.getParameterTypes()[i], args.get(i));
                }
                return m.invoke(activity, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == float.class || type == Float.class) return Float.parseFloat(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type == String.class) return text.equals("\"\"") ? "" : text;
        return null;
    }

    private void showWhatChanged(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // answers that come back from a background thread (HTTP, workers) are posted to the main looper
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        if (activity != null) {
            System.out.println("-- screen");
            printTree(activity.getWindow().getDecorView(), "   ");
        }
        Intent opened;
        while ((opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("-- opened " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened));
            if (opened.getComponent() != null && !opened.getComponent().getClassName().equals(activity.getClass().getName())) {
                try {
                    Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
                    printTree(Robolectric.buildActivity(type, opened).setup().get().getWindow().getDecorView(), "   ");
                } catch (ReflectiveOperationException | RuntimeException e) {
                    System.out.println("   (not shown: " + e + ")");
                }
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog dialog = dialogs.get(dialogsShown);
            System.out.println("-- dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : ""));
            if (dialog.getWindow() != null) {
                printTree(dialog.getWindow().getDecorView(), "   ");
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("-- toast " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            System.out.println("-- log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
