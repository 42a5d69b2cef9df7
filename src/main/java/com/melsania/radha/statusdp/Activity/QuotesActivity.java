/*
 * Shows eight quote-category buttons behind a loading overlay that stays up for five seconds, then
 * reveals the list and a banner and requests an interstitial ad. Each category tap records a
 * category index in a static field and opens ShowSatusActivity with a "pos" extra. The overlay, a
 * Handler delay and the back-button check work together: back presses are ignored until the
 * delayed runnable hides the overlay. onDestroy clears that pending runnable so it cannot touch a
 * finished activity.
 */
package com.melsania.radha.statusdp.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.melsania.radha.statusdp.R;

public class QuotesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to 0–7 by onClick according to the tapped button. It is static, so the value is shared
     * by every instance and lasts for the life of the process rather than travelling in the
     * intent.
     */
    public static int selectedCategory=0;
    public ImageView backButton;

    public ImageView loveButton;
    public ImageView sadButton;
    public ImageView friendButton;
    public ImageView attitudeButton;
    public ImageView funnyButton;
    public ImageView motivationButton;
    public ImageView breakupButton;
    public ImageView missingButton;
    public RelativeLayout progressLayout;
    public Handler handler;
    public ScrollView scrollView;

    /**
     * Binds every button and routes all their clicks to this activity's onClick. It needs the
     * content view in place, so it must run after setContentView.
     */
    public void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(QuotesActivity.this);
        loveButton = findViewById(R.id.love);
        loveButton.setOnClickListener(QuotesActivity.this);
        sadButton = findViewById(R.id.sad);
        sadButton.setOnClickListener(QuotesActivity.this);
        friendButton=findViewById(R.id.frnd);
        friendButton.setOnClickListener(QuotesActivity.this);
        attitudeButton=findViewById(R.id.atitud);
        attitudeButton.setOnClickListener(QuotesActivity.this);
        funnyButton=findViewById(R.id.funny);
        funnyButton.setOnClickListener(QuotesActivity.this);
        motivationButton=findViewById(R.id.motivation);
        motivationButton.setOnClickListener(QuotesActivity.this);
        breakupButton=findViewById(R.id.breakup);
        breakupButton.setOnClickListener(QuotesActivity.this);
        missingButton=findViewById(R.id.missing);
        missingButton.setOnClickListener(QuotesActivity.this);

    }

    public AppLovinInterstitialAdDialog interstitialAd;

    /**
     * The dialog is created before the request so the load listener can reach it, and the ad is
     * shown the moment it arrives. A failed load is ignored and the screen stays usable.
     */
    public final void loadInterstitialAd() {
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                interstitialAd.show();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // While the overlay is visible, back does nothing, so the user cannot leave before the
        // delayed runnable has run.
        if (progressLayout.getVisibility()==View.VISIBLE){
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        scrollView=findViewById(R.id.scroll);
        progressLayout = findViewById(R.id.ll_ad_Progress);
        // The overlay starts visible. The runnable below is what reveals the banner container and
        // the scroll view.
        progressLayout.setVisibility(View.VISIBLE);
        handler = new Handler();
        // After 5000 ms the runnable swaps the overlay for the content and only then starts the
        // interstitial request, so the ad never appears during the overlay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                loadInterstitialAd();
            }
        },5000);
        AppLovinAdView bannerAd = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        final ViewGroup bannerLayout = findViewById(R.id.banner_container);
        bannerLayout.addView( bannerAd );

        // Calculate the size of the AdView
        final boolean isTablet = AppLovinSdkUtils.isTablet(this);
        // The banner is 90 dp tall on tablets and 50 dp otherwise, converted to pixels; for
        // example, a phone at density 2.0 gets 100 px.
        final int heightPx = AppLovinSdkUtils.dpToPx(this, isTablet ? 90 : 50);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // Load Banner Ad
        bannerAd.loadNextAd();

        initViews();

    }

    @Override
    public void onClick(View v) {
        // Every category opens the same screen. The "pos" extra is 0 for even category indices and
        // 1 for odd ones; for example, friend (2) sends 0 and attitude (3) sends 1.
        Intent intent= new Intent(QuotesActivity.this, ShowSatusActivity.class);
        switch (v.getId()){
            case R.id.back:
                // Closes only this screen, returning to whatever launched it.
                finish();
                break;
            case R.id.love:
                selectedCategory = 0;
                intent.putExtra("pos",0);
                startActivity(intent);
                break;
            case R.id.sad:
                selectedCategory = 1;
                intent.putExtra("pos",1);
                startActivity(intent);
                break;
            case R.id.frnd:
                selectedCategory = 2;
                intent.putExtra("pos",0);
                startActivity(intent);
                break;
            case R.id.atitud:
                selectedCategory = 3;
                intent.putExtra("pos",1);
                startActivity(intent);
                break;
            case R.id.funny:
                selectedCategory = 4;
                intent.putExtra("pos",0);
                startActivity(intent);
                break;
            case R.id.motivation:
                selectedCategory = 5;
                intent.putExtra("pos",1);
                startActivity(intent);
                break;
            case R.id.breakup:
                selectedCategory = 6;
                intent.putExtra("pos",0);
                startActivity(intent);
                break;
            case R.id.missing:
                selectedCategory = 7;
                intent.putExtra("pos",1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, including the five-second runnable, so it
        // cannot reveal views or load an ad after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
