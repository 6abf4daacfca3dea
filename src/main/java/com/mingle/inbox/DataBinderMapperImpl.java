/*
 * Maps layouts to generated data bindings for a module that has no bound layouts of its own. Both
 * getDataBinder overloads return null and getLayoutId returns 0. collectDependencies supplies the
 * base adapters mapper and the global module's mapper, which the data binding framework consults
 * as well.
 */
package com.mingle.inbox;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The table is created empty, so get returns the SparseIntArray default of 0 for every layout
     * id and the tag checks below never throw.
     */
    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.mingle.global.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int tag_id = tagRequiredLayouts.get(layoutId);
        if (tag_id > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array skips the check, so views[0] is read only when it exists.
        if (!(views == null || views.length == 0)) {
            int tag_id = tagRequiredLayouts.get(layoutId);
            if (tag_id > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String value) {
        if (value == null) {
            return 0;
        }
        // NameIdLookup's map is created empty, so every name gives 0, the same as null.
        Integer tmpVal = NameIdLookup.nameToId.get(value);
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal;
    }

    private static class NameIdLookup {
        static final HashMap<String, Integer> nameToId = new HashMap<>(0);
    }
}
