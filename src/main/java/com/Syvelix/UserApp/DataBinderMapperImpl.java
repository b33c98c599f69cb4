package com.Syvelix.UserApp;

import android.util.SparseIntArray;

import f.l.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a one-entry mapper list; the capacity of 1 matches the single mapper added.
 */
public class DataBinderMapperImpl extends a {

  static {
    SparseIntArray array = new SparseIntArray(0);
  }

  @Override
  public List<a> a() {
    ArrayList<a> result = new ArrayList<a>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
