/*
 * Stand-in for the head unit's section preference service (IPreferenceService, the hub's
 * "Preference" sub-service), which common.PreferenceHelper reads and saves: it keeps one Bundle
 * per section, a copy of what was set, null for a section never set.
 */
package com.galmero.stub;

import android.os.Bundle;

import com.galmero.services.IPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class StandInPreferenceService extends IPreferenceService.Stub {
    private final Map<String, Bundle> sections = new HashMap<>();

    @Override
    public synchronized Bundle getBundle(String section) {
        Bundle saved = sections.get(section);
        return saved == null ? null : new Bundle(saved);
    }

    @Override
    public synchronized void setBundle(String section, Bundle bundle) {
        sections.put(section, new Bundle(bundle));
    }
}
