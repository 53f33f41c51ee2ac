package com.velnedor.car.entity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Exists so that its generic superclass records List<? extends LocationBean>, which reflection can
 * read at runtime.
 */
public final class LocationListTypeToken extends TypeToken<List<? extends LocationBean>> {
    LocationListTypeToken() {
    }
}
