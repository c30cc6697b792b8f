package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity hands over to the main screen, which shows the map, the new-alert
 * button and the drawer with its entries. Each screen is saved as a PNG under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherGoesOnToTheMainScreen() throws Exception {
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        saveScreen(splash.get(), "splash");
        ActivityMain activity = startApp(splash);
        giveFix(LAT, LNG);
        waitFor("the alerts around the start", () -> ActivityMain.getInstance().alertList.size() > 0);
        assertTrue(activity.findViewById(R.id.fragment_map_googlemaps) instanceof MapView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_map_bnew_alert).getVisibility());
        assertNotNull(activity.drawerLayout);
        for (int entry : new int[] {R.id.activity_main_bhome, R.id.activity_main_balerts, R.id.activity_main_bnotices,
                R.id.activity_main_bsettings, R.id.activity_main_babout, R.id.activity_main_bemergency}) {
            assertTrue(activity.drawerLayout.findViewById(entry).hasOnClickListeners());
        }
        assertEquals(3, activity.alertList.size());
        assertTrue(saveScreen(activity, "main").length() > 0);
    }
}
