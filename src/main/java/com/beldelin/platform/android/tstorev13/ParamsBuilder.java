package com.beldelin.platform.android.tstorev13;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request text for IapPlugin.sendPaymentRequest: "key=value&…" in the order put; null values are left out.
 */
final class ParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ParamsBuilder put(final String key, final String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public String build() {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
