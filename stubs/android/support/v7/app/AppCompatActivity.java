// Stand-in for the Android support library's AppCompatActivity (not served here): the framework
// Activity, with the toolbar as its framework action bar and the framework loader manager.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public LoaderManager getSupportLoaderManager() {
        // A new wrapper on each call, unlike the library.
        return new LoaderManager(getLoaderManager());
    }
}
