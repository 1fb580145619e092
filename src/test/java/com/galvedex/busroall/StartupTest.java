package com.galvedex.busroall;

import static com.galvedex.busroall.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galvedex.busroall.activity.BSRCitySelectActivity;
import com.galvedex.busroall.activity.BSRIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Before
    public void setUp() throws Exception {
        useServers(null, null);
    }

    @Test
    public void launcherIntentLeadsToCityChoice() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        BSRIntroActivity intro = launch(BSRIntroActivity.class, launcher);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(intro)) != null);
        assertEquals(BSRCitySelectActivity.class.getName(), next[0].getComponent().getClassName());
        BSRCitySelectActivity cities = launch(BSRCitySelectActivity.class, next[0]);
        waitUntil(() -> cities.getTitle().toString().startsWith("도시 선택 ("));
        assertEquals("도시 선택 (5)", cities.getTitle().toString());
    }
}
