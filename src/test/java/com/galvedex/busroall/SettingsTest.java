/*
 * Checks the settings screen through Robolectric: its first state, that each switch writes its
 * preference and is read back on the next launch, that each button starts its screen or outside
 * intent, and that the location policy screen closes. Each test launches its own settings screen.
 * The click helper at the end presses a button and returns the next intent the screen started,
 * which the tests check for component, action and data.
 */
package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;

import com.galvedex.busroall.activity.BSRCitySelectActivity;
import com.galvedex.busroall.activity.BSRLocationGuideActivity;
import com.galvedex.busroall.activity.BSRMainActivity;
import com.galvedex.busroall.activity.BSRSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the settings screen and the location policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        // Gives the settings screen 대전광역시 as its selected city.
        useServers("25", "대전광역시");
    }

    @Test
    public void settingsMenuOpensTheSettingsScreen() {
        BSRMainActivity main = launch(BSRMainActivity.class, new Intent(app(), BSRMainActivity.class));
        // clickMenuItem returns whether the item was handled, so the assert also checks that the
        // main screen handles the settings item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_main_settings));
        Intent intent = nextStarted(main);
        assertEquals(BSRSettingsActivity.class.getName(), intent.getComponent().getClassName());

        BSRSettingsActivity settings = launch(BSRSettingsActivity.class, intent);
        assertEquals("대전광역시", text(settings, R.id.tv_selected_city));
        // On a fresh start air info is on and location is off.
        assertTrue(((Switch) settings.findViewById(R.id.sw_air_info)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.sw_use_location)).isChecked());
        assertEquals("1.0", text(settings, R.id.tv_version));
        assertEquals(1, ((FrameLayout) settings.findViewById(R.id.fl_ad_view)).getChildCount());

        int options = settings.getSupportActionBar().getDisplayOptions();
        // The up arrow must be enabled, and pressing home must finish the screen.
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachSwitchIsSavedAndReadOnOpen() {
        BSRSettingsActivity settings = launch(BSRSettingsActivity.class, new Intent(app(), BSRSettingsActivity.class));
        // Each click toggles its switch once and must write right away; the getBoolean defaults
        // are the opposite of the expected values, so an unwritten key fails the assert.
        settings.findViewById(R.id.sw_air_info).performClick();
        settings.findViewById(R.id.sw_use_location).performClick();
        assertFalse(prefs().getBoolean("air_info_use", true));
        assertTrue(prefs().getBoolean("location_use", false));

        // A second screen must read the stored values, and toggling back must write the first
        // values again.
        BSRSettingsActivity again = launch(BSRSettingsActivity.class, new Intent(app(), BSRSettingsActivity.class));
        assertFalse(((Switch) again.findViewById(R.id.sw_air_info)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.sw_use_location)).isChecked());
        again.findViewById(R.id.sw_air_info).performClick();
        again.findViewById(R.id.sw_use_location).performClick();
        assertTrue(prefs().getBoolean("air_info_use", false));
        assertFalse(prefs().getBoolean("location_use", true));
    }

    @Test
    public void eachButtonFiresItsIntent() {
        BSRSettingsActivity settings = launch(BSRSettingsActivity.class, new Intent(app(), BSRSettingsActivity.class));

        Intent city = click(settings, R.id.btn_city_select);
        assertEquals(BSRCitySelectActivity.class.getName(), city.getComponent().getClassName());

        Intent policy = click(settings, R.id.btn_location_detail);
        assertEquals(BSRLocationGuideActivity.class.getName(), policy.getComponent().getClassName());

        // The evaluate button views the app's store page; the recommend button wraps an
        // ACTION_SEND in a chooser whose shared text must end with the app's store link.
        Intent evaluate = click(settings, R.id.btn_evaluate);
        assertEquals(Intent.ACTION_VIEW, evaluate.getAction());
        assertEquals("market://details?id=com.galvedex.busroall", evaluate.getDataString());

        Intent chooser = click(settings, R.id.btn_recommend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.galvedex.busroall"));

        // The more button views a store search.
        Intent more = click(settings, R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=com.galvedex.busro", more.getDataString());
    }

    @Test
    public void locationPolicyClosesWithItsCloseButton() {
        BSRSettingsActivity settings = launch(BSRSettingsActivity.class, new Intent(app(), BSRSettingsActivity.class));
        // The policy screen is launched from the intent that the settings button started.
        BSRLocationGuideActivity policy = launch(BSRLocationGuideActivity.class, click(settings, R.id.btn_location_detail));
        assertFalse(policy.isFinishing());
        policy.findViewById(R.id.ib_close).performClick();
        assertTrue(policy.isFinishing());
    }

    /**
     * Clicks, then returns the next intent the settings screen started; calling it once per click
     * keeps each intent paired with its button.
     */
    private static Intent click(BSRSettingsActivity settings, int buttonId) {
        settings.findViewById(buttonId).performClick();
        return nextStarted(settings);
    }
}
