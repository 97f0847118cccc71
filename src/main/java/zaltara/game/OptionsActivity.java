/*
 * Offers one checkbox that edits the static SoundPlayer.muted flag directly, so checked means
 * sound on and the change applies app-wide.
 */
package zaltara.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import zaltara.laser.ui.SoundPlayer;

import vp.laser.pointer.simulated.R;

/**
 * Options of the game menu: the app's sound switch.
 */
public class OptionsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckBox soundBox = new CheckBox(this);
        soundBox.setText(R.string.zaltara_sound);
        // The initial state is the inverse of muted, so a muted player opens with the box
        // unchecked.
        soundBox.setChecked(!SoundPlayer.muted);
        soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written on every toggle, and nothing here saves it to preferences.
                SoundPlayer.muted = !isChecked;
            }
        });
        setContentView(soundBox);
    }
}
