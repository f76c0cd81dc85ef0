// Stand-in for Amazon In-App Purchasing: only the members this project calls; not the vendor's code.
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
}
