// Stand-in for the InMobi SDK's InMobi class: logs the app id it is initialised with; no network.
package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

public class InMobi {

    private InMobi() {
    }

    public static void initialize(Context context, String id) {
        Log.i("InMobi", "initialised with app id " + id);
    }
}
