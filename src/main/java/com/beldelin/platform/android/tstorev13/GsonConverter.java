/*
 * Parses a JSON response body into a Response using a Gson instance held per converter.
 */
package com.beldelin.platform.android.tstorev13;

import com.google.gson.Gson;

public class GsonConverter implements Converter {

    private final Gson gson = new Gson();

    @Override
    public Response fromJson(final String json) {
        return gson.fromJson(json, Response.class);
    }

}
