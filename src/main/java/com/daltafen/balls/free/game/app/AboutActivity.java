/*
 * Builds the about screen: it wires a back button, shows the installed version name, and turns two
 * resource strings into tappable text. getFeedClickableString splits its string at the first
 * full-width colon and makes everything after it open a mail chooser addressed to that text.
 * getClickableSpan splits its string at the first ampersand into a privacy-policy link and a
 * terms-of-service link. Both results go into TextViews given LinkMovementMethod, without which
 * the ClickableSpans would draw but never receive taps.
 */
package com.daltafen.balls.free.game.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Every ClickableSpan here starts its activity inside try/catch and only prints the stack trace,
 * so a URL or mailto with no handler leaves the screen unchanged.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    /**
     * Opened with ACTION_VIEW here and also from SplashActivity's consent dialog, so changing it
     * changes both screens.
     */
    public static final String PRIVACY_POLICY = "http://share.example/agreement/com.champion.best.player.game/privacy.html";
    public static final String TERMS_OF_SERVICE = "http://share.example/agreement/com.champion.best.player.game/tos.html";
    private TextView mCopyRight;
    private ImageView mIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initUI();

        TextView privacy_policy_terms_of_service = findViewById(R.id.privacy_policy_terms_of_service);
        privacy_policy_terms_of_service.setText(getClickableSpan());
        privacy_policy_terms_of_service.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initUI() {
        mIcon = findViewById(R.id.about_icon);
        mCopyRight = findViewById(R.id.copyright);
        mCopyRight.setOnClickListener(this);
        ImageView button = findViewById(R.id.about_back_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the normal back handling, so the arrow closes this screen just like
                // the system back key.
                onBackPressed();
            }
        });
        getIntent().getStringExtra("target");
        TextView aboutVersion = findViewById(R.id.about_version);
        TextView feed = findViewById(R.id.feed);
        getResources().getString(R.string.feed_description);
        feed.setText(getFeedClickableString());
        feed.setMovementMethod(LinkMovementMethod.getInstance());
        aboutVersion.setOnClickListener(this);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flag 0 asks only for basic package data, and only versionName is read; on
            // NameNotFoundException the version label keeps whatever text the layout gives it.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            aboutVersion.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private SpannableString getFeedClickableString() {
        Spanned source = Html.fromHtml(getResources().getString(R.string.feed_description));
        SpannableString spanStr = new SpannableString(source);
        String spannableString = spanStr.toString();
        // indexOf returns -1 when there is no full-width colon; the address then becomes the whole
        // string and the span starts at 0. For a 20-character text with the colon at 8, the
        // address is characters 9 to 19 and the span runs 9..20.
        int index = spannableString.indexOf("：");
        final String address = spannableString.substring(index + 1);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    // The chooser lets the user pick a mail app; if nothing can show it,
                    // startActivity throws, and the catch below absorbs it.
                    intent.setData(Uri.parse("mailto:" + address));
                    intent.putExtra(Intent.EXTRA_EMAIL, address);
                    intent = Intent.createChooser(intent, "Choose Email Client");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, index + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF2358c5)), index + 1, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private SpannableString getClickableSpan() {
        Spanned source = Html.fromHtml(getResources().getString(R.string.privacy_policy_terms_of_service));
        SpannableString spanStr = new SpannableString(source);
        String spannableString = spanStr.toString();
        // For a text such as "Privacy Policy & Terms" the ampersand sits at 15, so the privacy
        // span covers 0..14, the words without the space before the ampersand, and the terms span
        // covers 16 to the end, including the space after it. The text needs an ampersand at
        // position 1 or later for index-1 to be a valid end.
        int index = spannableString.indexOf("&");

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(PRIVACY_POLICY));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, index-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, index-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(TERMS_OF_SERVICE));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, index+1, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), index+1, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }
}
