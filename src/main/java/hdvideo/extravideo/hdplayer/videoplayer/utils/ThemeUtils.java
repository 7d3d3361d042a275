package hdvideo.extravideo.hdplayer.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;

import hdvideo.extravideo.hdplayer.videoplayer.R;

/**
 * class responsible for managing theme
 */

public class ThemeUtils {

    private Context mContext;
    /**
     * Keeps the last theme matched; it is not reset between loads.
     * Stays null until a stored value matches one of the known themes.
     */
    private String currentTheme;

    public ThemeUtils(Context context) {
        this.mContext = context;
    }

    /**
     * loads theme from preferences, sets it for activity and returns it
     *
     * @param prefs preferences holding the theme setting
     * @return loaded theme value
     */

    public String loadThemeFromPreferences(SharedPreferences prefs) {
        String defaultTheme = mContext.getString(R.string.pref_theme_default);
        // Falls back to the default theme only when the key is missing, not when it holds an
        // unknown value.
        String restoredText = prefs.getString(mContext.getString(R.string.pref_theme_key), defaultTheme);

        // setTheme applies only to views inflated afterwards, so this must run before the layout
        // is set.
        if (restoredText.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            mContext.setTheme(R.style.DefaultCyanTheme);
            // An unrecognized stored value changes neither the theme nor this field, so the method
            // can return null or the previous theme.
            currentTheme = restoredText;
        } else if (restoredText.equals(mContext.getString(R.string.pref_color_lime_value))) {
            mContext.setTheme(R.style.LimeTheme);
            currentTheme = restoredText;
        } else if (restoredText.equals(mContext.getString(R.string.pref_color_teal_value))) {
            mContext.setTheme(R.style.TealTheme);
            currentTheme = restoredText;
        }
        // The returned value is what the button setters below expect as their currentTheme
        // argument.
        return currentTheme;
    }

    /**
     * sets resource of "pause_button" in audio player depending on current theme
     *
     * @param currentTheme current theme
     * @param buttonPause  reference to "pause button"
     */

    public void setButtonPauseImageResource(String currentTheme, ImageButton buttonPause) {
        // Throws if currentTheme is null, which loadThemeFromPreferences can return; an unknown
        // theme leaves the image unchanged.
        if (currentTheme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_defaultcyan);
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_lime);
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_teal);
        }
    }

    /**
     * sets resource of "play_button" in audio player depending on current theme
     *
     * @param currentTheme current theme
     * @param buttonPlay   reference to "play button"
     */

    public void setButtonPlayImageResource(String currentTheme, ImageButton buttonPlay) {
        // Same as the pause button: a null theme throws and an unknown one leaves the image
        // unchanged.
        if (currentTheme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_defaultcyan);
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_lime);
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_teal);
        }
    }

    /**
     * sets resource of "favorite button on" in audio player depending on current theme
     *
     * @param currentTheme current theme
     * @param favoriteOn   reference to "favorite on" button
     */

    public void setFavoriteButtonImageSelectedResource(String currentTheme, FloatingActionButton favoriteOn) {
        // Drawables are looked up through ContextCompat; as with the play and pause buttons, a
        // null theme throws and an unknown one sets nothing.
        if (currentTheme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            favoriteOn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_defaultcyan));
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            favoriteOn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_lime));
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            favoriteOn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_teal));
        }
    }

    /**
     * sets resource of "favorite button off" in audio player depending on current theme
     *
     * @param currentTheme current theme
     * @param favoriteOff  reference to "favorite off" button
     */

    public void setFavoriteButtonImageUnSelectedResource(String currentTheme, FloatingActionButton favoriteOff) {
        // Must accept the same theme values as the selected variant so toggling favorite swaps
        // between matching images.
        if (currentTheme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            favoriteOff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_defaultcyan));
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            favoriteOff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_lime));
        } else if (currentTheme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            favoriteOff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_teal));
        }
    }

}
