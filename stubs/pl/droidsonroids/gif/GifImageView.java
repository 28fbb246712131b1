// Stand-in for android-gif-drawable (pl.droidsonroids.gif, an AAR): GifImageView shown as a plain ImageView,
// its GIF background drawn as a still image.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
