// Stand-in for the Android support library's Loader (not served here). The code's only loaders
// are AsyncTaskLoaders, so this one is the framework android.content.AsyncTaskLoader.
package android.support.v4.content;

import android.content.Context;

/**
 * Unlike the library's Loader, this is an AsyncTaskLoader.
 */
public abstract class Loader<D> extends android.content.AsyncTaskLoader<D> {

    public Loader(Context context) {
        super(context);
    }
}
