package com.beldelin.platform.android.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAdvertisingApi {

    public static AdvertisingIdClient.Info getAdInfo(Context context) {

        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {

            advertisingIdInfo = (AdvertisingIdClient.getAdvertisingIdInfo(context));
        } catch (IllegalStateException localIllegalStateException) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesRepairableException" + localIllegalStateException.getMessage());
        } catch (GooglePlayServicesRepairableException localGooglePlayServicesRepairableException) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IllegalStateException" + localGooglePlayServicesRepairableException.getMessage());
        } catch (IOException localIOException) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IOException" + localIOException.getMessage());
        } catch (GooglePlayServicesNotAvailableException localGooglePlayServicesNotAvailableException) {

            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesNotAvailableException" + localGooglePlayServicesNotAvailableException.getMessage());
        }
        return advertisingIdInfo;
    }

    public static String getId(Context context) {

        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {
            advertisingIdInfo = (AdvertisingIdClient.getAdvertisingIdInfo(context));
        } catch (IllegalStateException localIllegalStateException) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesRepairableException" + localIllegalStateException.getMessage());
        } catch (GooglePlayServicesRepairableException localGooglePlayServicesRepairableException) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IllegalStateException" + localGooglePlayServicesRepairableException.getMessage());
        } catch (IOException localIOException) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId IOException" + localIOException.getMessage());
        } catch (GooglePlayServicesNotAvailableException localGooglePlayServicesNotAvailableException) {
            Log.e("com.beldelin.platform.android.google.GoogleAdvertisingApi", "getId GooglePlayServicesNotAvailableException" + localGooglePlayServicesNotAvailableException.getMessage());
        }
        return advertisingIdInfo == null ? "" : advertisingIdInfo.getId();
    }


}
