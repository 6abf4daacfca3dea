/*
 * Maps data-binding layout ids and view tags to binding classes for three layouts in this module.
 * layoutIdMap turns a layout id into a local case number from 1 to 3. getDataBinder then checks
 * that the view's tag matches the expected string exactly and builds the binding. getLayoutId does
 * the reverse lookup, from a tag string to a layout id. collectDependencies returns two other
 * mappers: one from the data binding library and one from com.mingle.global.
 */
package com.mingle.sticker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import r9.LayoutIds;

import ui.binding.GridViewBinding;
import ui.binding.StickerInputBinding;
import ui.binding.StickerPanelBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * SparseIntArray.get returns 0 for an absent key, so case numbers start at 1 and 0 means the
	 * layout is not handled here.
	 */
	private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

	static {
		layoutIdMap.put(LayoutIds.EMOJI_FRAGMENT, 1);
		layoutIdMap.put(LayoutIds.LAYOUT_INPUT_BAR, 2);
		layoutIdMap.put(LayoutIds.STICKER_HOLDER_FRAGMENT, 3);
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<>(2);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.mingle.global.DataBinderMapperImpl());
		return result;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// For example, a layout id from another module gives 0, skips every check and returns
		// null.
		int localizedLayoutId = layoutIdMap.get(layoutId);
		if (localizedLayoutId > 0) {
			Object tag = view.getTag();
			// Binding a known layout requires a tag; a missing tag throws instead of returning
			// null.
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			} else {
				switch (localizedLayoutId) {
				case 1:
					// The tag must equal this string exactly; any other non-null tag throws
					// IllegalArgumentException.
					if ("layout/emoji_fragment_0".equals(tag)) {
						return new GridViewBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException(
							"The tag for emoji_fragment is invalid. Received: " + tag);
				case 2:
					if ("layout/layout_input_bar_0".equals(tag)) {
						return new StickerPanelBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException(
							"The tag for layout_input_bar is invalid. Received: " + tag);
				case 3:
					if ("layout/sticker_holder_fragment_0".equals(tag)) {
						return new StickerInputBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException(
							"The tag for sticker_holder_fragment is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		// A null or empty array gives null. For a known layout, the first view's tag is still
		// checked for null, but null is returned even when it is present.
		if (views != null && views.length != 0) {
			if (layoutIdMap.get(layoutId) > 0) {
				Object tag = views[0].getTag();
				if (tag == null) {
					throw new RuntimeException("view must have a tag");
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public int getLayoutId(String tag) {
		// A null tag counts as unknown and gives 0, the same as a tag missing from the map.
		if (tag == null) {
			return 0;
		}
		Integer tmpVal = LayoutIdHolder.tagToLayoutId.get(tag);
		return tmpVal == null ? 0 : tmpVal.intValue();
	}

	/**
	 * Its map is built only when getLayoutId first touches this nested class.
	 */
	private static class LayoutIdHolder {
		static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(3);

		static {
			tagToLayoutId.put("layout/emoji_fragment_0", LayoutIds.EMOJI_FRAGMENT);
			tagToLayoutId.put("layout/layout_input_bar_0", LayoutIds.LAYOUT_INPUT_BAR);
			tagToLayoutId.put("layout/sticker_holder_fragment_0", LayoutIds.STICKER_HOLDER_FRAGMENT);
		}
	}
}
