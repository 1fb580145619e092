/*
 * Compound LinearLayout that inflates custom_item_city through data binding and adds that root as
 * a full-width child. It then sets the root's titleView text from the first attribute of
 * ResourceIds.RESOURCE_IDS in the XML attributes.
 */
package com.galvedex.busroall.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.galvedex.busroall.R;
import com.galvedex.busroall.ResourceIds;
import com.galvedex.busroall.binding.CustomItemCityBinding;

public class CustomItemCity extends LinearLayout {
    private CustomItemCityBinding binding;

    public CustomItemCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because setTypeArray writes binding.titleView and a null
        // binding would throw.
        initView();
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.RESOURCE_IDS);
        setTypeArray(typedArray);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.custom_item_city, null, false);
        View root = binding.getRoot();
        root.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(root);
    }

    private void setTypeArray(TypedArray typedArray) {
        // If the attribute is absent, getString returns null and the title shows empty.
        binding.titleView.setText(typedArray.getString(0));
        // The TypedArray must not be used after it is recycled.
        typedArray.recycle();
    }
}
