// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
