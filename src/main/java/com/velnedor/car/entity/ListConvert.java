/*
 * Turns a list of LocationBean into JSON text and back through GsonUtils, so the list can be kept
 * as a single string.
 */
package com.velnedor.car.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ListConvert {
    public final List<LocationBean> stringToObject(String value) {
        // The token gives Gson the full List<LocationBean> type, which erasure would otherwise
        // lose, so elements come back as LocationBean objects.
        Type listType = new LocationListTypeToken().getType();

        return GsonUtils.fromJson(value, listType);
    }


    public final String objectToString(List<LocationBean> list) {
        return GsonUtils.toJson(list);
    }
}
