/*
 * Shows a logo full-screen, waits three seconds, grows it to 80% of the screen width over four
 * seconds and then finishes. A background thread keeps the timing and posts each new size to the
 * UI thread, which applies it to the image's layout parameters.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.media.BitmapLoader;

public class SplashActivity extends Activity
{
    private ImageView animatedImage;
    private int maxSize;
    private int centerX;
    private int centerY;
    private int currentSize;
    private int targetSize;
    private RelativeLayout root;
    private BitmapDrawable logoDrawable;
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        currentSize = 500;
        targetSize = 500;
        // 80% of the screen width, for example 1080 - 216 = 864 on a 1080-pixel-wide screen.
        maxSize = screenWidth - ((20 * screenWidth) / 100);
        root = new RelativeLayout(this);
        logoDrawable = new BitmapDrawable(getResources(), BitmapLoader.loadScaled(getResources(), "igpezx/mjjkcvlgns", currentSize, targetSize));
        // The margins put the logo's top-left corner at the screen centre, and it stays anchored
        // there as it grows.
        animatedImage = createImageView(centerX, centerY, currentSize, targetSize, logoDrawable, root);
        setContentView(root);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The wait and the growth run on their own thread, so the UI thread stays free to lay out
        // and draw each size, which it is handed through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                long startMillis = System.currentTimeMillis();

                while (currentSize < maxSize) {
                    long elapsed = System.currentTimeMillis() - startMillis;
                    // The size rises linearly from 0 to maxSize over 4000 ms after the pause,
                    // capped at maxSize, which ends the loop. With maxSize 864, 2000 ms gives 432.
                    // If maxSize is 500 or less the loop never runs and the activity finishes
                    // right after the pause.
                    currentSize = Math.min((int) elapsed * maxSize / 4000, maxSize);
                    // Copied into a final local because the Runnable runs later, after currentSize
                    // may have changed.
                    final int size = currentSize;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animatedImage.getLayoutParams().width = size;
                            animatedImage.getLayoutParams().height = size;
                            animatedImage.requestLayout();
                        }
                    });

                    try {
                        // About one frame at 60 Hz between updates.
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                finish();
            }
        }.start();
    }

    /**
     * FIT_XY stretches the drawable to w by h; a null drawable or parent is skipped.
     */
    protected ImageView createImageView(int x, int y, int w, int h, BitmapDrawable background, RelativeLayout parent) {
        ImageView v = new ImageView(this);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
        p.leftMargin = x;
        p.topMargin = y;
        if (background != null)
            v.setImageDrawable(background);
        if (parent != null)
            parent.addView(v, p);
        return v;
    }
}
