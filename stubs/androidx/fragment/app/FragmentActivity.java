// Stand-in for androidx.fragment's FragmentActivity (an AAR): the dialog activities use only Activity members.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
