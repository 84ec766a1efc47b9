/*
 * Chooses between a consent dialog and a timed hand-off to MainActivity, using the boolean "agree"
 * in the private preferences file "cf" as the record of consent. Without that flag a
 * non-cancelable dialog appears whose decline button finishes the activity and whose accept button
 * stores the flag and opens the game. With it, a worker thread sleeps INTERVAL, then hops to the
 * UI thread to open the game. onPause and onResume keep mIsVisible and mPaused, which let a
 * resumed splash jump straight to the game and stop the countdown from opening it while hidden.
 */
package com.daltafen.balls.free.game.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltafen.balls.free.game.app.config.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

import com.nx.game.best.shell.MainActivity;

/**
 * Splash screen. The first launch shows a consent dialog. Once it is accepted, later launches wait
 * 3 s and then open the game screen, MainActivity.
 */
public class SplashActivity extends Activity implements View.OnClickListener{

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Milliseconds the consent-given path waits before opening the game: 1000 * 3 = 3000.
     */
    public static final int INTERVAL = 1000 * 3;
    private boolean mIsVisible = false;
    private boolean mAdLoaded = false;
    private boolean mAdClicked;
    private boolean mPaused = false;
    /**
     * Cached screen density shared by all instances; 0 means not yet read, see getDensity.
     */
    private static float sDensity = 0;
    private Timer mTimer = new Timer();
    private RelativeLayout splashContainer;
    private TimerTask mTimerTask;
    /**
     * Countdown value shown on count_down_btn; count_down resets it to 3 before each run.
     */
    private int mCount = 3;
    private RelativeLayout mAd_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        overridePendingTransition(R.anim.fade_in, 0);
        startGame();
    }

    private void startGame() {
        boolean agree = getSharedPreferences("cf", MODE_PRIVATE).getBoolean("agree",false);
        if(agree){
            // The sleep runs off the UI thread so the splash stays responsive; an interrupt only
            // prints its trace and still falls through to the UI-thread check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The game starts only when the splash has not finished already
                            // (coming back to it opens the game at once) and no ad container is
                            // showing; a null container counts as not showing.
                            if(!isFinishing() && (mAd_container == null || mAd_container.getVisibility() == View.GONE)){
                                startGM();
                            }
                        }
                    });
                }
            }).start();
        }else{
            showCnAgreeAbleDialog(this,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes the flag asynchronously; the next launch reads it in startGame
                    // and skips the dialog.
                    getSharedPreferences("cf",MODE_PRIVATE).edit().putBoolean("agree",true).apply();
                    startGM();
                }
            });
        }
    }

    /**
     * Finishing here removes the splash from the back stack, so back from the game does not return
     * to it.
     */
    private void startGM(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }




    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if(BuildConfig.DEBUG)
        Log.d(TAG,"==============startActivity");
        // Runs for every startActivity made through this activity, including startGM and the
        // dialog's policy links (the dialog's context is this activity), so each gets a fade-out
        // exit and no enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restarts a one-second countdown on a fresh Timer, cancelling any earlier one first. Ticks
     * start at once and show 3, 2, 1 and 0. On the fourth tick mCount reaches -1, the timer stops,
     * the game opens if the screen is visible, and the button turns into a close icon whose click
     * finishes the activity.
     */
    private synchronized void count_down() {
        synchronized (Integer.valueOf(mCount)) {
            mCount = 3;
            TextView count_down_btn = findViewById(R.id.count_down_btn);
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
            mTimerTask = null;
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer threads cannot touch views, so each tick posts its work to the UI
                    // thread; mCount is read and changed only there.
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            count_down_btn.setText(mCount + "");
                            count_down_btn.setBackground(getResources().getDrawable(R.drawable.count_down_bg));
                            mCount--;
                            if (AppConfig.DEBUG)
                                Log.d(TAG, "cancel timer mCount:" + mCount);
                            if (mCount <= -1) {
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                    mTimerTask.cancel();
                                    mTimerTask = null;
                                }
                                if (mIsVisible){
                                    startGM();
                                }
                                count_down_btn.setBackgroundResource(R.mipmap.close);
                                count_down_btn.setText("");
                                // The button becomes clickable only after the countdown ends;
                                // onClick then finishes the splash for R.id.count_down_btn.
                                count_down_btn.setOnClickListener(SplashActivity.this);
                            }
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
        // mAdClicked is cleared after restarting the countdown, so a later resume restarts it only
        // while mAdLoaded is set.
        if (mAdClicked || mAdLoaded) {
            count_down();
            mAdClicked = false;
        }
        // Returning from a pause with no ad loaded goes straight to the game, once consent is given.
        if (!mAdLoaded && mPaused && getSharedPreferences("cf",MODE_PRIVATE).getBoolean("agree",false)) {
            startGM();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
        // mPaused stays true for the rest of this instance, so every later resume runs the
        // jump-to-game check in onResume.
        mPaused = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The task is cancelled but its field is kept; count_down replaces both timer and task on
        // its next run.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back does nothing here unless the ad container is visible, in
        // which case it opens the game.
        if (mAd_container!=null && mAd_container.getVisibility() == View.VISIBLE){
            startGM();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_down_btn:
                finish();
                break;
        }
    }

    /********************用户协议和隐私权保护协议******************************/

    public void showCnAgreeAbleDialog(final Activity context, final View.OnClickListener not_used_listener,
                                      final View.OnClickListener agreeAble_listener){
        // Builds the consent dialog from cn_privacy_service_dialog_layout. Each button first
        // dismisses it and then forwards the click to the caller's listener. Back and outside
        // touches cannot close it, so one of the two buttons is the only way out.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.cn_privacy_service_dialog_layout,null,false);
        TextView not_used_btn = view.findViewById(R.id.not_used_btn);
        TextView agree_btn = view.findViewById(R.id.agree_btn);
        TextView description = view.findViewById(R.id.description);
        Spanned source = Html.fromHtml(context.getResources().getString(R.string.cn_privacy_policy_terms_of_service_description));
        SpannableString spanStr = new SpannableString(source);
        String spannableString = spanStr.toString();
        // The searched title is six characters long, so the terms link covers index..index+6. The
        // privacy link covers the six characters from index+7, skipping one character after the
        // title. The description string must contain this title for both ranges to be valid.
        int index = spannableString.indexOf("《服务条款》");

        if (AppConfig.DEBUG)
            Log.d(TAG, "&.index:" + index);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AboutActivity.TERMS_OF_SERVICE));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link colour from super but removes the underline.
                ds.setUnderlineText(false);
            }
        }, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AboutActivity.PRIVACY_POLICY));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, index + 7, index + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(spanStr);
        description.setMovementMethod(LinkMovementMethod.getInstance());

        not_used_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                not_used_listener.onClick(v);
            }
        });
        agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                agreeAble_listener.onClick(v);
            }
        });
        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(false);//设置对话框之外的地方不可以点击
        alertDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 280 dp goes through dipToPx: at density 1.5 that is 280 * 1.5 + 0.5 = 420.5, truncated
        // to 420 px.
        params.width = SplashActivity.dipToPx(context, 280);
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable draws nothing, so only the inflated layout is visible around the
        // dialog content.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(params);
        if(!context.isFinishing()){
            alertDialog.show();
        }
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        // The first call reads the default display's density through WindowManager; later calls
        // return the cached static value whatever context is passed.
        if (sDensity == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowMgr.getDefaultDisplay().getMetrics(dm);
            sDensity = dm.density;
        }
        return sDensity;
    }

}
