/*
 * Shows the help string resource as the screen's only content: a single TextView built in code,
 * with no layout file.
 */
package zaltara.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import vp.laser.pointer.simulated.R;

/**
 * Shows the game's help text.
 */
public class HelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView helpText = new TextView(this);
        helpText.setText(R.string.zaltara_bubbles_help);
        setContentView(helpText);
    }
}
