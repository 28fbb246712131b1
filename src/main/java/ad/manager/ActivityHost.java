package ad.manager;

import android.app.Activity;
import android.view.View;

public interface ActivityHost {

    Activity getActivity();

    void trackView(View view,String name);
}
