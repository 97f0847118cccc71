// Stand-in for the achievements connection (GameRecorder): connecting only logs the activity it
// was given; there is no achievements service.
package zaltara.game;

import android.app.Activity;
import android.util.Log;

public class GameRecorder {

    private static GameRecorder instance;

    private GameRecorder() {
    }

    public static synchronized GameRecorder getInstance() {
        if (instance == null) {
            instance = new GameRecorder();
        }
        return instance;
    }

    public void connect(Activity activity) {
        Log.i("GameRecorder", "connected for " + activity.getClass().getName());
    }
}
