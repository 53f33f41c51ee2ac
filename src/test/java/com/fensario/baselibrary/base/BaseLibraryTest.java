/*
 * Robolectric tests for two base-library pieces: the SingleLiveEvent that BaseViewModel hands out
 * through its event holder, and LoadingDialog. The event test checks that the getter returns one
 * shared object and that each value set on it reaches one observer only. The dialog test checks
 * that showMessage itself shows the dialog, fills in the text and starts the frame animation.
 */
package com.fensario.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.fensario.baselibrary.StyleIds;
import com.fensario.baselibrary.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void eventsDeliverEachValueOnceToOneObserver() {
        // The owner is moved to RESUMED as it is built, so LiveData treats observers added against
        // it as active at once and setValue delivers right away.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        BaseViewModel model = new BaseViewModel(RuntimeEnvironment.getApplication());
        SingleLiveEvent<String> event = model.getEvents().getStringEvent();
        // Both calls return the same event, so the observers below and the values set all go
        // through one object.
        assertSame(event, model.getEvents().getStringEvent());
        List<String> seen = new ArrayList<>();
        event.observe(owner, seen::add);
        // Two observers both append to seen, yet one setValue leaves a single "first" in the list,
        // so the value reached only one of them.
        event.observe(owner, seen::add);
        event.setValue("first");
        assertEquals(List.of("first"), seen);
        // a late observer does not get the value that was already delivered
        event.observe(owner, value -> seen.add("late " + value));
        assertEquals(List.of("first"), seen);
        // After "second" the list holds two entries, and the last one ends with "second". Either
        // the plain observer's "second" or the late one's "late second" passes this check.
        event.setValue("second");
        assertEquals(2, seen.size());
        assertTrue(seen.get(1).endsWith("second"));
    }

    @Test
    public void loadingDialogShowsMessageAndRunsAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, StyleIds.loadingStyle);
        dialog.showMessage("加载中");
        // No separate show call is made: showMessage displays the dialog, which becomes
        // Robolectric's latest dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(ViewIds.loadingMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("加载中", message.getText().toString());
        ImageView image = dialog.findViewById(ViewIds.loadingImage);
        // The image's drawable must be an AnimationDrawable, and it is already running after
        // showMessage.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

        // An empty message leaves the earlier text in place rather than clearing it.
        dialog.showMessage("");
        assertEquals("加载中", message.getText().toString());
    }
}
