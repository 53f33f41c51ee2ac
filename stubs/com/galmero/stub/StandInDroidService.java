/*
 * Stand-in for the head unit's service hub, registered in servicemanager as "reglink.droid":
 * the device's services are not rebuilt. It hands out the sub-services (ServiceNames: "Message",
 * "Hardware", "Car", "Bluetooth", "Communication") that a run puts into it.
 */
package com.galmero.stub;

import android.os.IBinder;
import android.os.IInterface;

import com.galmero.common.ServiceManager;
import com.galmero.services.IDroidService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class StandInDroidService extends IDroidService.Stub {
    private static final String ROBOLECTRIC_SM = "org.robolectric.shadows.ShadowServiceManager";
    private final Map<String, IBinder> services = new HashMap<>();

    public StandInDroidService put(String name, IBinder service) {
        services.put(name, service);
        return this;
    }

    /** Registers this hub the way the library looks it up. */
    public StandInDroidService register() {
        addService("reglink.droid", IDroidService.class, this);
        return this;
    }

    /**
     * Registers a binder in servicemanager under name. Robolectric's servicemanager drops what
     * addService is given, so under Robolectric it also goes into that shadow's table, where
     * getService and checkService find it, typed by the interface whose name is its descriptor.
     */
    public static void addService(String name, Class<? extends IInterface> type, IInterface service) {
        ServiceManager.addService(name, service.asBinder());
        try {
            Class.forName(ROBOLECTRIC_SM).getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, name, type, service);
        } catch (ReflectiveOperationException notRobolectric) {
        }
    }

    /** Drops a Robolectric registration, which outlives the test that made it. */
    @SuppressWarnings("unchecked")
    public static void removeService(String name) {
        try {
            Field table = Class.forName(ROBOLECTRIC_SM).getDeclaredField("binderServices");
            table.setAccessible(true);
            ((Map<String, ?>) table.get(null)).remove(name);
        } catch (ReflectiveOperationException notRobolectric) {
        }
    }

    @Override
    public IBinder getService(String name) {
        return services.get(name);
    }
}
