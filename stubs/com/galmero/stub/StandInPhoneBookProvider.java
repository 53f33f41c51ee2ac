/*
 * Stand-in for the Bluetooth app's phone-book provider (content://com.galmero.bluetooth.provider.phonebook):
 * the device's Bluetooth app is not rebuilt. It holds the phone book and the recent calls synced
 * from the connected phone (lists a run fills) and serves them, when the provider's Uri is
 * opened, as one marshalled Parcel: the typed list of contacts, then the typed list of recent
 * calls. A run registers it under AUTHORITY (Robolectric.setupContentProvider).
 */
package com.galmero.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.galmero.parcel.ContractInfo;
import com.galmero.parcel.RecentContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StandInPhoneBookProvider extends ContentProvider {
    public static final String AUTHORITY = "com.galmero.bluetooth.provider.phonebook";
    public final List<ContractInfo> contacts = new ArrayList<>();
    public final List<RecentContract> recent = new ArrayList<>();

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(contacts);
        parcel.writeTypedList(recent);
        File file = new File(getContext().getCacheDir(), "phonebook.parcel");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(parcel.marshall());
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        } finally {
            parcel.recycle();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
