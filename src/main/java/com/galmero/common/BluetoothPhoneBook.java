/*
 * Loads the phone book from a content provider as one Parcel blob. query opens the provider URI as
 * a stream, reads all of its bytes, unmarshalls them, and reads a typed list of ContractInfo
 * followed by a typed list of RecentContract into this instance's lists. getPhoneBook exposes the
 * first list as a read-only view, so it reflects whatever the latest query put there.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import com.galmero.parcel.ContractInfo;
import com.galmero.parcel.RecentContract;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothPhoneBook {
    public static final Uri URI = Uri.parse("content://com.galmero.bluetooth.provider.phonebook");
    ArrayList<ContractInfo> contractInfos = new ArrayList<ContractInfo>();
    ArrayList<RecentContract> recentContracts = new ArrayList<RecentContract>();

    public BluetoothPhoneBook() {

    }

    public List<ContractInfo> getPhoneBook() {
        return Collections.unmodifiableList(contractInfos);
    }

    public boolean query(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            InputStream is = cr.openInputStream(URI);
            if (is != null) {
                byte[] data = IoUtil.readAll(is);
                if (data != null) {
                    Parcel p = Parcel.obtain();
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);
                    // The two lists must be read in the order the provider wrote them; swapping
                    // them would decode one type's bytes with the other's CREATOR.
                    p.readTypedList(contractInfos, ContractInfo.CREATOR);
                    p.readTypedList(recentContracts, RecentContract.CREATOR);
                    p.recycle();
                }
                is.close();
                // Returns true once the stream opens, even if readAll gave null and the lists were
                // left untouched; returns false on a null stream or any exception.
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
