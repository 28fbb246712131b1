// Stand-in for the other game framework's main activity (com.yyxx.buin.activity.MyMainActivity): only its music
// switch icon, whose view holds the music_icon image; set by whoever hosts the framework.
package com.yyxx.buin.activity;

import android.view.View;

public class MyMainActivity {

    public static SwitchIcon MusicSwIcon;

    public static class SwitchIcon {
        private final View view;

        public SwitchIcon(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
