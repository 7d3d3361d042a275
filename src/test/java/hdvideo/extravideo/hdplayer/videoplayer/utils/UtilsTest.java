/*
 * Tests ThemeUtils and GlobalUtils under Robolectric. Each theme test writes a theme value into a
 * shared preferences file, lets ThemeUtils read it into a fresh themed context, then checks the
 * resolved primary colour and the drawable resource ids that ThemeUtils puts on image buttons.
 * Other tests check the song-count wording, the column count at a fixed screen width, the choice
 * of layout manager and the stored grid setting.
 */
package hdvideo.extravideo.hdplayer.videoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.ImageButton;
import android.widget.ImageView;

import hdvideo.extravideo.hdplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences file "test" in private mode (0); the theme key is written here so ThemeUtils
     * reads it from this file rather than the default preferences.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("test", 0);

    /**
     * Resolves colorPrimary through the context's current theme, following references, and returns
     * the raw data, which is the ARGB colour compared below, e.g. 0xFF00BCD4 for cyan.
     */
    private static int primaryColour(ContextThemeWrapper context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Gives the resource id that Robolectric's shadow records for the drawable now on the view, so
     * the test can tell which image a setter chose.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachStoredThemeAppliesItsStyleAndImages() {
        // Rows of values, colours and images line up by index: entry i of each array belongs to
        // the same theme.
        int[] values = {R.string.pref_color_default_cyan_value, R.string.pref_color_lime_value, R.string.pref_color_teal_value};
        int[] colours = {0xFF00BCD4, 0xFFCDDC39, 0xFF009688};
        int[][] images = {
                {R.drawable.play_button_defaultcyan, R.drawable.pause_button_defaultcyan,
                        R.drawable.favorite_button_selected_defaultcyan, R.drawable.favorite_button_unselected_defaultcyan},
                {R.drawable.play_button_lime, R.drawable.pause_button_lime,
                        R.drawable.favorite_button_selected_lime, R.drawable.favorite_button_unselected_lime},
                {R.drawable.play_button_teal, R.drawable.pause_button_teal,
                        R.drawable.favorite_button_selected_teal, R.drawable.favorite_button_unselected_teal}};
        for (int i = 0; i < 3; i++) {
            // A new wrapper with no theme each pass keeps the style applied in the previous pass
            // from carrying into this one.
            ContextThemeWrapper context = new ContextThemeWrapper(app, 0);
            // commit writes at once, so the ThemeUtils built next reads the new value.
            prefs.edit().putString(app.getString(R.string.pref_theme_key), app.getString(values[i])).commit();
            ThemeUtils themeUtils = new ThemeUtils(context);

            // Besides returning the stored value, this call applies the matching style to the
            // context, which the colour check then proves.
            String theme = themeUtils.loadThemeFromPreferences(prefs);
            assertEquals(app.getString(values[i]), theme);
            assertEquals(colours[i], primaryColour(context));

            ImageButton button = new ImageButton(context);
            themeUtils.setButtonPlayImageResource(theme, button);
            assertEquals(images[i][0], image(button));
            themeUtils.setButtonPauseImageResource(theme, button);
            assertEquals(images[i][1], image(button));
            FloatingActionButton favourite = new FloatingActionButton(context, null);
            themeUtils.setFavoriteButtonImageSelectedResource(theme, favourite);
            assertEquals(images[i][2], image(favourite));
            themeUtils.setFavoriteButtonImageUnSelectedResource(theme, favourite);
            assertEquals(images[i][3], image(favourite));
        }
    }

    @Test
    public void absentThemeGivesTheDefaultAndAnUnknownOneChangesNothing() {
        ContextThemeWrapper context = new ContextThemeWrapper(app, 0);
        // With no theme key stored, the default cyan value comes back and cyan's primary colour is
        // applied.
        assertEquals(app.getString(R.string.pref_color_default_cyan_value), new ThemeUtils(context).loadThemeFromPreferences(prefs));
        assertEquals(0xFF00BCD4, primaryColour(context));

        // "purple" matches no theme value: loading gives null, the Teal style the context already
        // had stays (0xFF009688), and the play-image setter leaves the button with no drawable.
        prefs.edit().putString(app.getString(R.string.pref_theme_key), "purple").commit();
        ContextThemeWrapper other = new ContextThemeWrapper(app, R.style.TealTheme);
        ThemeUtils themeUtils = new ThemeUtils(other);
        assertNull(themeUtils.loadThemeFromPreferences(prefs));
        assertEquals(0xFF009688, primaryColour(other));
        ImageButton button = new ImageButton(other);
        themeUtils.setButtonPlayImageResource("purple", button);
        assertNull(button.getDrawable());
    }

    @Test
    public void songWordFollowsTheNumber() {
        // The word is chosen by count: 1 gives song_singular, 2 and 4 give song_plural, 0 and 5
        // give song_plural_second; each result starts with a space.
        assertEquals(" " + app.getString(R.string.song_plural_second), GlobalUtils.getProperAmountOfSongsString(app, 0));
        assertEquals(" " + app.getString(R.string.song_singular), GlobalUtils.getProperAmountOfSongsString(app, 1));
        assertEquals(" " + app.getString(R.string.song_plural), GlobalUtils.getProperAmountOfSongsString(app, 2));
        assertEquals(" " + app.getString(R.string.song_plural), GlobalUtils.getProperAmountOfSongsString(app, 4));
        assertEquals(" " + app.getString(R.string.song_plural_second), GlobalUtils.getProperAmountOfSongsString(app, 5));
    }

    @Test
    @Config(qualifiers = "w411dp")
    public void layoutFollowsTheGridSettingAndScreenWidth() {
        // At the 411dp screen width set by the Config qualifier, the computed column count is 2.
        assertEquals(2, GlobalUtils.calculateNoOfColumns(app));

        RecyclerView recycler = new RecyclerView(app);
        GlobalUtils.setLayoutManager(app, true, recycler);
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        GlobalUtils.setLayoutManager(app, false, recycler);
        // An exact class check, because GridLayoutManager extends LinearLayoutManager and
        // instanceof would also accept the grid left by the previous call.
        assertEquals(LinearLayoutManager.class, recycler.getLayoutManager().getClass());

        GlobalUtils.setGridSetting(prefs, "grid", true);
        // The read defaults to false, so true shows setGridSetting stored the value under the
        // given key.
        assertTrue(prefs.getBoolean("grid", false));
    }
}
