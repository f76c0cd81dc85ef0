// Stand-in for the 360 (Qihoo) game SDK: only the members this project calls; not the vendor's code.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
