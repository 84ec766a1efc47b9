/*
 * Hosts a bundled HTML game in a WebView and sets up the platform services around it: an About
 * button, a full-screen video ad, interstitial and reward ads registered with AdManager, and YSDK
 * guest login with anti-addiction handling. onCreate does this setup in a fixed order and loads
 * the local page last. Login failures and anti-addiction instructions both appear as dialogs that
 * back presses and outside taps cannot dismiss. The login-failure button always ends the process
 * through the overridden finish. The anti-addiction button ends it only for modal instructions,
 * and the static mAntiAddictExecuteState flag keeps a single anti-addiction dialog on screen.
 */
package com.nx.game.best.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import com.daltafen.balls.free.game.app.AboutActivity;

import org.cocos2dx.cpp.admanager.AdManager;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * Assigned in onCreate before initWebView runs; onBackPressed, onResume and onPause all
     * dereference it, so it has to be set by then.
     */
    private WebView mWebView;
    private ImageView mAboutBtn;

    /**
     * 防沉迷指令执行状态标志，默认为false
     * 显示防沉迷弹窗时设为true，防止回调重复触发导致重复弹窗；弹窗确认后再设为false。
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * Both YSDK listeners are registered before YSDKApi.login is called, so a login or
     * anti-addiction callback always has a listener in place; the WebView is configured and loaded
     * after every other setup step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.mWebView = findViewById(R.id.main_webview);
        this.mAboutBtn = findViewById(R.id.about_button);
        this.mAboutBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        // This only starts ad SDK initialization here; the full-screen video is requested from the
        // init success callback and shown once it is cached.
        initTTAD();
        // AdManager keeps this screen as its context for every ad that the game asks for later.
        AdManager.getInstance(this).initInterstitialAd(getResources().getInteger(R.integer.AD_INTERSTITIAL_1));
        // Reward ads are registered the same way as the interstitial, each using the slot stored
        // in its own integer resource.
        AdManager.getInstance(this).initRewardAd(getResources().getInteger(R.integer.AD_REWARD_1));

        // 登录回调监听
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // A flag of 0 means success. Each listed failure code shows its message through
                // showToastTips, which blocks with a dialog whose button ends the app. Any flag
                // not listed here produces no visible result.
                switch (userLoginRet.flag) {
                    case 0:
                        // 登录成功，非游客登录类型时开始防沉迷计时
                        if (userLoginRet.getLoginType() != 2) {
                            YSDKApi.setAntiAddictGameStart();
                        }
                        break;
                    case 3100:
                        showToastTips("您尚未登录或者之前的登录已过期，请重试");
                        break;
                    case 3101:
                        showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                        break;
                    case 3103:
                        // Unlike the other failure codes, 3103 shows only a toast and no blocking
                        // dialog, so the app keeps running.
                        Toast.makeText(MainActivity.this, "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3104:
                        showToastTips("免登录校验失败，请重启重试");
                        break;
                    case 3105:
                        showToastTips("您已退出登录，请重新登录");
                        break;
                    case 1001:
                        showToastTips("用户取消授权，请重试");
                        break;
                    case 1002:
                        showToastTips("QQ登录失败，请重试");
                        break;
                    case 1003:
                        showToastTips("QQ登录异常，请重试");
                        break;
                    case 1004:
                        showToastTips("手机未安装手Q，请安装后重试");
                        break;
                    case 1005:
                        showToastTips("手机手Q版本太低，请升级后重试");
                        break;
                    case 2000:
                        showToastTips("手机未安装微信，请安装后重试");
                        break;
                    case 2001:
                        showToastTips("手机微信版本太低，请升级后重试");
                        break;
                    case 2002:
                        showToastTips("用户取消授权，请重试");
                        break;
                    case 2003:
                        showToastTips("用户拒绝了授权，请重试");
                        break;
                    case 2004:
                        showToastTips("微信登录失败，请重试");
                        break;
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet rsp) {
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }
        });

        // 防沉迷监听
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                // Only results with ret 0 reach executeInstruction, whatever their ruleFamily is.
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_alltime_noplaytime":
                        case "xg_holiday_noplay":
                        case "xg_work_noplay":
                        case "xg_guset":
                        case "xg_work_tip":
                        case "xg_holiday_tip":
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                // Time-limit notices use the same ret filter and the same handler as login-limit
                // notices.
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case"xg_alltime_noplaytime":
                        case"xg_holiday_noplay":
                        case"xg_work_noplay":
                        case"xg_guset":
                        case "xg_work_tip":
                        case "xg_holiday_tip":
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }
        });

        // Login starts as a guest after both listeners are set, so its outcome arrives through
        // OnLoginNotify above.
        YSDKApi.login(ePlatform.Guest);

        initWebView();
    }

    @Override
    public void onBackPressed() {
        // On the start page the back key ends the whole process instead of closing the activity;
        // on any other page it steps back through the WebView history.
        if (this.mWebView.getUrl().contains("index.html")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            this.mWebView.goBack();
        }
    }

    /**
     * Shows the message twice, as a short toast and as a dialog that back presses and outside taps
     * cannot dismiss; its only button calls finish, which here kills the process.
     */
    private void showToastTips(String tips) {
        Toast.makeText(MainActivity.this, tips, Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(tips);
        builder.setCancelable(false);
        builder.setNegativeButton("关闭", (dialog, which) -> {
            finish();
        });
        builder.show();
    }

    private void initWebView() {
        // The API-level check guards a setting that only exists from Jelly Bean onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        this.mWebView.getSettings().setBuiltInZoomControls(false);
        // Scripts can run, and DOM storage, databases, the app cache and form data are all enabled
        // for the page. Scripts in file-loaded pages cannot reach content from other origins.
        this.mWebView.getSettings().setAllowContentAccess(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        this.mWebView.getSettings().setAppCacheEnabled(true);
        this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.mWebView.getSettings().setDatabaseEnabled(true);
        this.mWebView.getSettings().setSaveFormData(true);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        // The page is read from the APK's assets. Its file name is what onBackPressed checks to
        // decide that the back key should exit the app.
        this.mWebView.loadUrl("file:///android_asset/www/index.html");
    }

    /**
     * 防沉迷指令执行
     *
     * @param ret 防沉迷指令
     */
    public void executeInstruction(AntiAddictRet ret) {
        // modal is copied to a final local so the button lambda can still read it after this
        // method returns.
        final int modal = ret.modal;
        int type = ret.type;
        // 仅处理类型1、2的指令，且当前没有正在显示的防沉迷弹窗
        if ((type == 1 || type == 2) && !mAntiAddictExecuteState) {
            mAntiAddictExecuteState = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(ret.title);
            builder.setMessage(ret.content);
            builder.setPositiveButton("知道了", (dialog, which) -> {
                // With modal 1 the button ends the process, so the flag is never reset; any other
                // modal value resets it and lets the next instruction through.
                if (modal == 1) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    // 弹窗确认后将指令执行标志设为false，以便处理后续防沉迷指令
                    MainActivity.mAntiAddictExecuteState = false;
                }
            });
            builder.setCancelable(false);
            builder.show();
            // 上报防沉迷指令已执行
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed after the activity and paused before it, mirroring the activity
        // lifecycle order.
        this.mWebView.onResume();
    }

    @Override
    public void onPause() {
        this.mWebView.onPause();
        super.onPause();
    }

    /**
     * Because finish is overridden, every finish call, including the close button in
     * showToastTips, kills the process instead of only closing this activity.
     */
    @Override
    public void finish() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Initializes the ad SDK with the app ID and name from string resources. Its debug flag comes
     * from BuildConfig.DEBUG, which is false in this build. On success it requests one full-screen
     * video for the code ID in tt_fullscreen_aid.
     */
    public void initTTAD() {
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(getString(R.string.tt_sid))
                        .useTextureView(true)
                        .appName(getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(BuildConfig.DEBUG)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        // Only the cached callback that receives the ad shows it, so the video
                        // plays once it is fully cached rather than on first load; the other load
                        // callbacks take no action.
                        TTAdSdk
                                .getAdManager()
                                .createAdNative(MainActivity.this)
                                .loadFullScreenVideoAd(
                                        new AdSlot
                                                .Builder()
                                                .setCodeId(getString(R.string.tt_fullscreen_aid))
                                                .setExpressViewAcceptedSize(500f, 500f)
                                                .setSupportDeepLink(true)
                                                .setOrientation(1)
                                                .setAdLoadType(TTAdLoadType.LOAD)
                                                .build(),
                                        new TTAdNative.FullScreenVideoAdListener() {
                                            @Override
                                            public void onError(int i, String s) {

                                            }

                                            @Override
                                            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                                            }

                                            @Override
                                            public void onFullScreenVideoCached() {

                                            }

                                            @Override
                                            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                                                // The ad is shown against this activity, so it can
                                                // cover the game page at whatever moment caching
                                                // finishes.
                                                ttFullScreenVideoAd.showFullScreenVideoAd(MainActivity.this);
                                            }
                                        }
                                );
                    }

                    @Override
                    public void fail(int i, String s) {

                    }
                }
        );
    }
}
