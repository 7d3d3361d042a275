// Stand-in for the Android support library's RecyclerView (not served here): a FrameLayout that
// holds the layout manager it is given.
package android.support.v7.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {

    public abstract static class LayoutManager {
    }

    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // Only stores it, unlike the library, which also attaches it.
        this.layoutManager = layoutManager;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }
}
