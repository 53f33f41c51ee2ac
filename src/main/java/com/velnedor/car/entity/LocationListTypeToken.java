package com.velnedor.car.entity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Exists so that its generic superclass records List<? extends LocationBean>, which reflection can
 * read at runtime.
 */
public final class ListConvert$stringToObject$listType$1 extends TypeToken<List <? extends LocationBean > > {
    ListConvert$stringToObject$listType$1() {
    }
}
