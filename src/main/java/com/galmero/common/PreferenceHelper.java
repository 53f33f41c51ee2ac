/*
 * Holds one section's Bundle from the remote preference service. peek loads it once, bundle()
 * guarantees a non-null Bundle to edit, and save writes it back, optionally followed by a
 * SettingsChanged broadcast naming the section.
 */
package com.galmero.common;

import android.os.Bundle;
import android.os.RemoteException;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageService;
import com.galmero.services.IPreferenceService;

public class PreferenceHelper {
    IPreferenceService preferenceService;
    String section;
    Bundle bundle;
    /**
     * Set to true when bundle() had to create an empty Bundle because the service returned none.
     */
    boolean newBundle = true;

    public PreferenceHelper(IPreferenceService s, String section){
        this.preferenceService = s;
        this.section = section;
    }

    public Bundle bundle(){
        peek();

        newBundle = false;
        if(bundle == null){
            bundle = new Bundle();
            newBundle = true;
        }
        return bundle;
    }

    /**
     * Fetches only while no bundle is cached. A null result or a RemoteException leaves the cache
     * null, so the next call asks the service again.
     */
    public Bundle peek(){
        if(bundle != null)
            return bundle;


        try {
            bundle = preferenceService.getBundle(section);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
        return bundle;
    }

    public void save(){
        // Nothing has been loaded or created, so there is nothing to write.
        if(bundle == null)
            return;

        try {
            preferenceService.setBundle(section, bundle);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public void saveAndBroadcastChanged(IMessageService service){
        save();

        // This is sent even when save wrote nothing. Receivers get the section name as the string
        // parameter and 0 as the int parameter.
        Message m = Message.obtain(Broadcast.SettingsChanged);
        m.setParamString(section);
        m.setParamInt(0);
        try {
            service.sendMessage(m);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

}
