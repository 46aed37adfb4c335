/*
 * Adapts a list of ready-made Views: getView ignores convertView and returns the stored View for
 * each position, so each row is the model itself.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

public class HomeModelViewAdapter extends U1CityAdapter<View> {

    private Context context;

    public HomeModelViewAdapter(Context context){
        this.context=context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getModels().get(position);
    }
}
