/*
 * Robolectric checks of MainActivity's first screen: with the server running and true passed to
 * startMain, content holds StationFragment with the 92 tab selected and a list for type "92"; with
 * false, nothing is added to content.
 */
package com.velnedor.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.velnedor.car.AppRun;
import com.velnedor.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheStationScreenAndThe92List() throws Exception {
        // The server is started first so the list fragment has something to load from.
        AppRun.server();
        MainActivity activity = AppRun.startMain(true).get();
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(content instanceof StationFragment);
        assertTrue(activity.findViewById(R.id.tv_92).isSelected());
        Fragment list = content.getChildFragmentManager().findFragmentById(R.id.subContent);
        assertTrue(list instanceof StationListFragment);
        assertEquals("92", list.requireArguments().getString("type"));
    }

    @Test
    public void refusedLocationAddsNothingToContent() {
        MainActivity activity = AppRun.startMain(false).get();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
    }
}
