// Stand-in for the Android support library's GridLayoutManager (not served here): a type only.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    /**
     * spanCount is ignored, unlike the library.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
