// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the game's screen as a plain view;
// UnitySendMessage records and prints each message sent to the game, destroy() takes the view off the screen.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    // each message as "obj.method(msg)", oldest first
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + "(" + msg + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
        System.out.println("UnityPlayer destroyed");
    }
}
