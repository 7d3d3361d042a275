package hdvideo.extravideo.hdplayer.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import hdvideo.extravideo.hdplayer.videoplayer.R;

/**
 * methods and codes used inside multiple class
 */

public class GlobalUtils {

    /**
     * sets the proper layout for activities that have recycler views
     *
     * @param context      context of activity that recycler view lives in
     * @param gridSettings boolean controlling which version of layout will be displayed
     * @param recycler     recycler view that equipped with proper layout manager (grid/linear layout)
     */

    public static void setLayoutManager(Context context, boolean gridSettings, RecyclerView recycler) {
        LinearLayoutManager mLayoutManager;
        if (gridSettings) {
            // The column count is taken once here, so a width change needs this method called
            // again.
            mLayoutManager = new GridLayoutManager(context, calculateNoOfColumns(context));
            recycler.setLayoutManager(mLayoutManager);
        } else {
            mLayoutManager = new LinearLayoutManager(context);
            recycler.setLayoutManager(mLayoutManager);
        }
    }

    /**
     * calculates number of grid columns depending on current screen width
     *
     * @param context context
     * @return number of columns
     */

    public static int calculateNoOfColumns(Context context) {
        // Converts the width to dp, so the column count does not depend on pixel density.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // One column per full 180 dp, truncated; 411 dp gives 2. Below 180 dp this returns 0.
        return (int) (dpWidth / 180);
    }

    /**
     * sets given setting value into shared prefs
     *
     * @param sharedPreferences preferences to write into
     * @param settingKey        - key of saving value
     * @param setting           - value of setting
     */

    public static void setGridSetting(SharedPreferences sharedPreferences, String settingKey,
                                      boolean setting) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(settingKey, setting);
        editor.apply();
    }

    /**
     * returns proper string with number of songs
     *
     * @param context       context used to read string resources
     * @param numberOfSongs number of songs
     * @return word for songs in the grammatical form matching the number, with a leading space
     */

    public static String getProperAmountOfSongsString(Context context, int numberOfSongs) {
        String songText;
        // Exactly 1 gets the singular, 2 to 4 one plural form, and everything else, including 0
        // and negatives, the second plural form.
        if (isBetween(numberOfSongs, 1, 1)) {
            songText = " " + context.getString(R.string.song_singular);
        } else if (isBetween(numberOfSongs, 2, 4)) {
            songText = " " + context.getString(R.string.song_plural);
        } else {
            songText = " " + context.getString(R.string.song_plural_second);
        }
        return songText;
    }

    // helper method for getProperAmountOfSongsString

    private static boolean isBetween(int numberOfSongs, int start, int end) {
        // Both bounds are inclusive.
        return start <= numberOfSongs && numberOfSongs <= end;
    }

}
