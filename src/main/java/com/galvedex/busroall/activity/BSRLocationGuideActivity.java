/*
 * Shows a static location guide whose only control is a close button that finishes the activity.
 */
package com.galvedex.busroall.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.R;
import com.galvedex.busroall.binding.CloseButtonBinding;

public class BSRLocationGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private CloseButtonBinding binding;

    private void initViews() {
        binding.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // ib_close is the close button's id, so a tap on it ends this screen and returns to
            // the caller.
            case R.id.ib_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_location_guide);
        initViews();
    }
}
