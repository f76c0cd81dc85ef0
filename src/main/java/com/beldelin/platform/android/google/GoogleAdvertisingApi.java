/*
 * Reads the device's advertising-ID information from Google Play services through two static
 * helpers that make the same library call. Both log and swallow the four exception types that call
 * can raise, so callers never see them: getAdInfo hands back the whole Info object or null, and
 * getId only the ID string.
 */
package com.beldelin.platform.android.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAdvertisingApi {

    /**
     * Returns null when any caught exception occurs; other runtime exceptions still propagate. The
     * library call blocks and throws IllegalStateException when made on the main thread, which
     * lands in the first catch.
     */
    public static AdvertisingIdClient.Info getAdInfo(Context context) {

        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {

            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesRepairableException" + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IllegalStateException" + e.getMessage());
        } catch (IOException e) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IOException" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesNotAvailableException" + e.getMessage());
        }
        return advertisingIdInfo;
    }

    public static String getId(Context context) {

        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesRepairableException" + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IllegalStateException" + e.getMessage());
        } catch (IOException e) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IOException" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesNotAvailableException" + e.getMessage());
        }
        // A failed lookup yields an empty string rather than null, so callers get a String without
        // a null check.
        return advertisingIdInfo == null ? "" : advertisingIdInfo.getId();
    }


}
