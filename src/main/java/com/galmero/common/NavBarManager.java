/*
 * Static helpers over the "nav_bar" system service. They report the focused window and its
 * package, the display limit rectangle and whether the navigation bar is visible, and they ask the
 * service to show or hide the bar for a requesting component. When the service is absent or a
 * remote call fails, each helper returns a default value instead of throwing.
 */
package com.galmero.common;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galmero.services.INavBarService;

public class NavBarManager {
    static INavBarService iNavBarService;

    public static String getFocusApp(Context context){
        String focusWindow = getFocusWindow(context);
        if(TextUtils.isEmpty(focusWindow))
            return "";
        return focusWindow;
    }

    public static String getFocusAppPackage(Context context){
        String focusWindow = getFocusWindow(context);
        if(TextUtils.isEmpty(focusWindow))
            return "";
        // The do-while(false) runs exactly once and only scopes the try block.
        do{
            try {
                // A flattened name such as "com.a/.Main" yields "com.a". For a string without '/',
                // unflattenFromString returns null, the call throws, and the whole window string
                // is returned instead.
                ComponentName cn = ComponentName.unflattenFromString(focusWindow);
                return cn.getPackageName();
            }catch (Exception e){

            }
        }while (false);

        return focusWindow;
    }

    public static String getFocusWindow(Context context){
        INavBarService svc = getNavBarService(context);
        if(svc != null){
            try {
                return svc.getFocusWindow();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the service is missing or the call fails; getFocusApp and
        // getFocusAppPackage turn this into "".
        return null;
    }

    public static Rect getNavBarHeight(Context context){
        INavBarService svc = getNavBarService(context);
        if(svc != null){
            try {
                return svc.getDisplayLimitRect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // An empty Rect with all sides at zero is returned when the service is missing or the call
        // fails.
        return new Rect();
    }

    public static INavBarService getNavBarService(Context context){
        // The static field is returned if it is set. This method only reads it, so otherwise every
        // call looks the service up again.
        if(iNavBarService != null)
            return iNavBarService;

        // checkService returns null for a name that is not registered, so in that case null is
        // returned instead of a wrapped binder.
        if(ServiceManager.checkService("nav_bar") != null){
            return INavBarService.Stub.asInterface(ServiceManager.getService("nav_bar"));
        }

        return null;
    }

    public static void hideNavBar(Context context, android.content.ComponentName requester){
        INavBarService svc = getNavBarService(context);
        if(svc != null){

            try {
                svc.setNavBarVisibility(false, requester);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNavBarVisible(Context context){
        INavBarService svc = getNavBarService(context);
        if(svc != null){
            try {
                return svc.isNavBarVisible();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returns false both when the bar is hidden and when the service is unavailable.
        return false;
    }

    public static void showNavBar(Context context, android.content.ComponentName requester){
        INavBarService svc = getNavBarService(context);
        if(svc != null){
            try {
                svc.setNavBarVisibility(true, requester);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
