/*
 * Maps converter names to converter instances that are built once when the class loads, and hands
 * out the Gson-backed one by default. The map is wrapped as unmodifiable, so no converter can be
 * added or replaced afterwards.
 */
package com.beldelin.platform.android.tstorev13;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Converter factory.
 */

public final class ConverterFactory {

    public static final String JSON_SIMPLE = "json";
    public static final String GSON = "gson";
    private static final Map<String, Converter> converters;

    static {
        final Map<String, Converter> modifiableConverters = new HashMap<String, Converter>();
        modifiableConverters.put(GSON, new GsonConverter());
        modifiableConverters.put(JSON_SIMPLE, new JsonConverter());

        converters = Collections.unmodifiableMap(modifiableConverters);
    }

    public static Converter getConverter(final String converterName) {
        // Returns null for any name other than "gson" and "json".
        return converters.get(converterName);
    }

    public static Converter getConverter() {
        return getConverter(GSON);
    }

}
