// Stand-in for the Android support library's AsyncTaskLoader (not served here): the framework
// android.content.AsyncTaskLoader, through Loader.
package android.support.v4.content;

import android.content.Context;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    public AsyncTaskLoader(Context context) {
        super(context);
    }
}
