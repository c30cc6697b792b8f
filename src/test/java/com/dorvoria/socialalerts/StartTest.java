package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity hands over to the main screen, which shows the map, the new-alert
 * button and the drawer with its entries. Each screen is saved as a PNG under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherGoesOnToTheMainScreen() throws Exception {
        ActivityMain activity = startApp();
        waitFor("the alerts around the start", () -> ActivityMain.getInstance().alertList.size() > 0);
        assertTrue(activity.findViewById(R.id.fragment_map_googlemaps) instanceof MapView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_map_bnew_alert).getVisibility());
        assertNotNull(activity.drawerLayout);
        assertTrue(saveScreen(activity, "main").length() > 0);
    }
}
