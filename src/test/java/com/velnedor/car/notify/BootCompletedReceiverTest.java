/*
 * Checks that BootCompletedReceiver starts LocationService for ACTION_BOOT_COMPLETED and ignores
 * the locked-boot action, by reading Robolectric's record of started services.
 */
package com.velnedor.car.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void startsTheLocationServiceOnlyOnBootCompleted() {
        Application app = RuntimeEnvironment.getApplication();
        // MyApplication has started the service already.
        shadowOf(app).clearStartedServices();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        // This broadcast goes out through the app's registered receiver, and it is delivered only
        // when the main looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one start; a second would make this non-null.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
