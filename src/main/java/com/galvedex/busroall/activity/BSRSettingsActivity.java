/*
 * Binds the settings screen to AppPrefs. Each switch is loaded from its key and writes the key
 * back on every toggle. onResume reloads the city name, so a value written while another screen
 * was on top shows on return. The buttons share one click handler that tells them apart by view
 * identity, and a banner is built in code into the ad frame.
 */
package com.galvedex.busroall.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.CommonAppMgr;
import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.SettingsBinding;
import com.galvedex.busroall.util.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Settings: the selected city and a way to change it, the air-quality and location switches, the
 * location policy, rating, recommending, the maker's other apps and the version.
 */
public class BSRSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private SettingsBinding binding;
    private AppPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_settings);
        prefs = new AppPrefs(this);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("설정");

        // Air-quality information defaults to on and location use to off while the keys have never
        // been written.
        binding.airInfoSwitch.setChecked(prefs.getBoolean("air_info_use", true));
        // The checked state is set before the listener is attached, so the initial load does not
        // write the key back.
        binding.airInfoSwitch.setOnCheckedChangeListener((button, checked) -> prefs.putBoolean("air_info_use", checked));
        binding.useLocationSwitch.setChecked(prefs.getBoolean("location_use", false));
        binding.useLocationSwitch.setOnCheckedChangeListener((button, checked) -> prefs.putBoolean("location_use", checked));

        binding.cityButton.setOnClickListener(this);
        binding.locationDetailButton.setOnClickListener(this);
        binding.evaluateButton.setOnClickListener(this);
        binding.recommendButton.setOnClickListener(this);
        binding.moreButton.setOnClickListener(this);

        // A missing package entry leaves the version text empty instead of failing the screen.
        try {
            binding.versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            binding.versionText.setText("");
        }

        // The unit id is set before the view is attached. The size, which CommonAppMgr computes
        // for this activity, is set before loadAd, which needs both.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        binding.adFrame.addView(adView);
        adView.setAdSize(((CommonAppMgr) getApplicationContext()).getAdSize(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so a city_name written while another screen was on
        // top shows on return; an unset key shows an empty text.
        binding.selectedCityText.setText(prefs.getString("city_name", ""));
    }

    @Override
    public void onClick(View view) {
        // Compares view references, so only the five views registered in onCreate reach a branch;
        // any other view is ignored.
        if (view == binding.cityButton) {
            startActivity(new Intent(this, BSRCitySelectActivity.class));
        } else if (view == binding.locationDetailButton) {
            startActivity(new Intent(this, BSRLocationGuideActivity.class));
        } else if (view == binding.evaluateButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } else if (view == binding.recommendButton) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + " https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(send, "앱 추천하기"));
        } else if (view == binding.moreButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.galvedex.busro")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
