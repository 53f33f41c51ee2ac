/*
 * Stand-in for the head unit's service hub, registered in servicemanager as "reglink.droid":
 * the device's services are not rebuilt. It hands out the sub-services (ServiceNames: "Message",
 * "Hardware", "Car", "Bluetooth", "Communication") that a run puts into it.
 */
package com.galmero.stub;

import android.os.IBinder;

import com.galmero.common.ServiceManager;
import com.galmero.services.IDroidService;

import java.util.HashMap;
import java.util.Map;

public class StandInDroidService extends IDroidService.Stub {
    private final Map<String, IBinder> services = new HashMap<>();

    public StandInDroidService put(String name, IBinder service) {
        services.put(name, service);
        return this;
    }

    /** Registers this hub the way the library looks it up. */
    public StandInDroidService register() {
        ServiceManager.addService("reglink.droid", this);
        return this;
    }

    @Override
    public IBinder getService(String name) {
        return services.get(name);
    }
}
