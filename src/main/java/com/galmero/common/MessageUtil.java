/*
 * Sends a Message to the given message service carrying no payload, an int, a Bundle or a String;
 * the overloads differ only in which Message.obtain variant they use. A RemoteException is passed
 * to ExceptionHandler and not rethrown, so callers never learn that delivery failed.
 */
package com.galmero.common;

import android.os.Bundle;
import android.os.RemoteException;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageService;

public class MessageUtil {

    public static void broadcast(IMessageService service, int what){
        // The service must be non-null; a NullPointerException here is not caught.
        Message m = Message.obtain(what);
        try {
            service.sendMessage(m);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public static void broadcast(IMessageService service, int what, int param){
        Message m = Message.obtain(what, param);
        try {
            service.sendMessage(m);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public static void broadcast(IMessageService service, int what, Bundle b){
        Message m = Message.obtain(what, b);
        try {
            service.sendMessage(m);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public static void broadcast(IMessageService service, int what, String param){
        Message m = Message.obtain(what, param);
        try {
            service.sendMessage(m);
        } catch (RemoteException e) {
            ExceptionHandler.handleException(e);
        }
    }
}
