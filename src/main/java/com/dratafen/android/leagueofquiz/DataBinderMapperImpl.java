package com.dratafen.android.leagueofquiz;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    static {
        new SparseIntArray(1).put(R.layout.splash_activity, 1);
    }

    // DATABINDING
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Declares the base adapters mapper as the only dependency, so the list is sized for one
        // entry.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
