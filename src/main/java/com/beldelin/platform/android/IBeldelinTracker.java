package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface IBeldelinTracker {

    void event(Map<String, Object> map);

    void init(Context context);

    void orderPaySucc(Bundle bundle);
}
