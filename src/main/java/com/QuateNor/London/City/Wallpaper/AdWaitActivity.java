/*
 * Shows a fullscreen page with a centred white waiting message, then, after the time given in the
 * "waitMillis" extra, returns RESULT_OK and finishes. AdManager.showAdWithWait starts it for a
 * result, and the caller forwarding onActivityResult to AdManager.onAdActivityResult is what
 * finally shows the ad.
 */
package com.QuateNor.London.City.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWaitActivity extends Activity {

    long waitMillis;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras the wait is 0, so the timer finishes at once and the result comes
            // back immediately.
            waitMillis = 0;
        } else {
            waitMillis = extras.getLong("waitMillis");
        }

        /* fullscreen */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView, which the title feature request
        // requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* create layout */
        RelativeLayout lay = new RelativeLayout(this);
        TextView text = new TextView(this);
        lay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        text.setText("Please wait, ad is loading...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lay.addView(text, textLayout);
        setContentView(lay);

        /* set timer */
        new CountDownTimer(waitMillis, waitMillis) {
            // The interval equals the whole wait, so ticks do nothing and all the work happens in
            // onFinish.
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","");
                // RESULT_OK is the only result that makes onAdActivityResult show the ad.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
