// Stand-in for the Android support library's CardView (not served here): a type only, a FrameLayout.
package android.support.v7.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }
}
