package zaltara.app.stats;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class SessionTracker {

    private static SessionTracker instance;

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /**
     * Sends an app view that starts a new analytics session ("&sc" is the session control field).
     */
    public void startSession(Activity activity) {
        EasyTracker.getInstance(activity).send(MapBuilder.createAppView().set("&sc", "start").build());
    }
}
