package com.beldelin.platform.android.tstorev13;

/**
 * Converter for handling JSON data
 */
public interface Converter {

    Response fromJson(final String json);

}
