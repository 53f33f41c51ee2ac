/*
 * Calls the hidden platform class android.os.ServiceManager through reflection to register, check
 * and look up binder services by name. Each call resolves the class and method again. Any failure,
 * whether a missing class or method or an exception from the call itself, is logged and returned
 * as null. getDroidService builds on getService and wraps the "reglink.droid" binder in its
 * IDroidService interface.
 */
package com.galmero.common;

import android.os.IBinder;
import android.util.Log;

import com.galmero.services.IDroidService;

import java.lang.reflect.Method;

/**
 * 服务管理器, 用于添加、检查、获取系统服务
 */

public class ServiceManager {
    public static IBinder addService(String name, IBinder binder) {
        try {
            Object c = new Object();
            Method method = Class.forName("android.os.ServiceManager").getMethod("addService", String.class, IBinder.class);
            return (IBinder) method.invoke(c, name, binder);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }

    public static IBinder checkService(String name) {
        try {
            Object c = new Object();
            Method method = Class.forName("android.os.ServiceManager").getMethod("checkService", String.class);
            return (IBinder) method.invoke(c, name);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }

    public static IDroidService getDroidService() {
        IBinder b = getService("reglink.droid");
        // A null binder, whether the service is absent or the lookup failed, yields null instead
        // of an interface.
        if (b != null) {
            return IDroidService.Stub.asInterface(b);
        }
        return null;
    }

    public static IBinder getService(String name) {
        try {
            Object c = new Object();
            Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            return (IBinder) method.invoke(c, name);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }
}
