/*
 * Builds one TextView that fills the high-scores string with the two best levels stored in the
 * default shared preferences, read once when the activity is created.
 */
package zaltara.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import zaltara.a.l.l.asokdfamp;

import vp.laser.pointer.simulated.R;

/**
 * Shows the best ball and arcade levels that asokdfamp records.
 */
public class HighScoresActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView scoresText = new TextView(this);
        // Both levels default to 0 when their keys are absent, and the text is not refreshed if
        // they change while this screen stays open.
        scoresText.setText(getString(R.string.zaltara_high_scores,
                prefs.getInt(asokdfamp.maxBallLevelKey, 0), prefs.getInt(asokdfamp.maxArcadeLevelKey, 0)));
        setContentView(scoresText);
    }
}
