/*
 * Shows the statuses for one category in a three-tab pager (English, Hindi, Gujrati), hidden
 * behind a loading overlay for five seconds. After the delay, a Handler runnable reveals the pager
 * and banner and requests an interstitial that is shown on arrival. The tabs and the pager are
 * kept in step in both directions by a pair of listeners. Back is ignored while the overlay is up,
 * and onDestroy clears the pending runnable.
 */
package com.melsania.radha.statusdp.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.material.tabs.TabLayout;
import com.melsania.radha.statusdp.R;
import com.melsania.radha.statusdp.StatusPagerAdapter;

public class ShowSatusActivity extends AppCompatActivity {
    public RelativeLayout progressLayout;
    public Handler handler;

    public AppLovinInterstitialAdDialog interstitialAd;

    /**
     * The dialog is assigned before the request so the listener can show it as soon as the ad
     * loads. A failure leaves the screen unchanged.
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
        // Ignores back until the delayed runnable has hidden the overlay.
        if (progressLayout.getVisibility()==View.VISIBLE){
            return;
        }
        super.onBackPressed();
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_status);
        progressLayout = findViewById(R.id.ll_ad_Progress);
        // getExtras returns null for an intent without extras, so this screen depends on its
        // caller always adding "pos".
        final Bundle bundle = getIntent().getExtras();
        bundle.getInt("pos",0);
        progressLayout.setVisibility(View.VISIBLE);
        final ViewPager viewPager = findViewById(R.id.pager);
        handler = new Handler();
        // After 5000 ms the overlay gives way to the banner container and pager, and only then is
        // the interstitial requested.
        handler.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                loadInterstitialAd();
            }
        },5000);

        ImageView back = findViewById(R.id.back);
        TextView text = findViewById(R.id.text);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("English"));
        tabLayout.addTab(tabLayout.newTab().setText("Hindi"));
        tabLayout.addTab(tabLayout.newTab().setText("Gujrati"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Built after the three tabs are added, so the adapter's page count equals the tab count
        // of 3.
        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the selected tab, and the tab listener below moves the pager. Together they
        // keep both in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        AppLovinAdView bannerAd = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        final ViewGroup bannerLayout = findViewById(R.id.banner_container);
        bannerLayout.addView( bannerAd );

        // Calculate the size of the AdView
        final boolean isTablet = AppLovinSdkUtils.isTablet(this);
        // Banner height is 90 dp on tablets and 50 dp otherwise, converted to pixels for the
        // current density.
        final int heightPx = AppLovinSdkUtils.dpToPx(this, isTablet ? 90 : 50);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // Load Banner Ad
        bannerAd.loadNextAd();
    }

    @Override
    protected void onDestroy() {
        // Null removes every pending callback, so the five-second runnable cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
