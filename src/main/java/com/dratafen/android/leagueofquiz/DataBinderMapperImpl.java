/*
 * Data binding mapper for the app module. Every lookup by view, views or tag answers with no
 * binding or with layout id 0. The mapper adds something only through its dependency list, which
 * names the base adapters library mapper.
 */
package com.dratafen.android.leagueofquiz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    static {
        new SparseIntArray(1).put(R.layout.splash_activity, 1);
    }

    // No layout of this version has a generated binding class, so there is nothing to bind.
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Returns null for every binding resource id, so no id is given a name here.
     */
    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }

    // DATABINDING
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
