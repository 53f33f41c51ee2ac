/*
 * Stand-in for the head unit's value providers, reached by ContentResolver.call with "get" or
 * "set" and the key as arg: com.galmero.services.provider.preferences (common.Preferences),
 * .sharedvar (common.SharedVar) and .app_prefs (common.AppPreferences). One instance serves one
 * authority. "set" keeps the extras (value and value_type) under the key; "get" answers with a
 * copy of what was set, or null for a key never set, so the caller takes its default.
 */
package com.galmero.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class StandInPreferenceProvider extends ContentProvider {
    private final Map<String, Bundle> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String key, Bundle extras) {
        if ("set".equals(method)) {
            values.put(key, new Bundle(extras));
            return null;
        }
        if ("get".equals(method)) {
            Bundle value = values.get(key);
            return value == null ? null : new Bundle(value);
        }
        throw new IllegalArgumentException("unknown method " + method);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
