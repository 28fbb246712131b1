// Stand-in for the other game framework's ad positions (celb.work.Adpos, a "SKU"): one plain view per ad kind on the
// player activity. A banner sits at the bottom until hidden; a full-screen ad closes when tapped.
package celb.work;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.EnumMap;

public class Adpos {

    private final EnumMap<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl(type);
            impls.put(type, impl);
        }
        return impl;
    }

    public static class AdTypeImpl {
        private final ADType type;
        private TextView view;

        AdTypeImpl(ADType type) {
            this.type = type;
        }

        void show(Activity activity, String tag) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = new TextView(activity);
            view.setText(type + " " + tag);
            view.setBackgroundColor(Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams params;
            if (type == ADType.Banner) {
                params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            } else {
                params = new FrameLayout.LayoutParams(-1, -1);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                });
            }
            activity.addContentView(view, params);
        }

        public void hidden() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
