/*
 * Shared list screen for the selection fragments. After a subclass has filled the fields,
 * createContentView builds a ListView with a check-mark row adapter and copies the initial checked
 * state into it. onItemClicked keeps the checked array in step with the list on each tap, and
 * callers read the result through getCheckedItems. onViewCreated pushes the title into the toolbar
 * when the host is ItemsSelectionActivity.
 */
package ui.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.selection.ItemsSelectionActivity;

import app.util.DimenUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.base.BaseFragment;
import app.databinding.ListContainerBaseBinding;

/**
 * Base list screen: subclasses set items, title, flags and checked before calling
 * super.createContentView, which builds the list from those fields.
 */
public class SelectionFragment extends BaseFragment {

    protected ListContainerBaseBinding binding;
    protected String title = "";
    /**
     * Parallel to items by index, where true means the row is checked; it stays null until a
     * subclass sets it, and createContentView reads its length.
     */
    protected boolean[] checked;
    protected ArrayAdapter<String> adapter;
    protected ArrayList<String> items;
    /**
     * multiple and exclusive drive both the list choice mode and the tap rules in onItemClicked;
     * both default to false.
     */
    private boolean multiple;

    private boolean exclusive;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListContainerBaseBinding.inflate(inflater, container, false);
        // True selects CHOICE_MODE_SINGLE and false selects CHOICE_MODE_MULTIPLE, so with multiple
        // on the ListView itself unchecks the previous row on each tap.
        binding.listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.tw_checkable_language_white_bg_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemHolder holder;
                // Rows are recycled: a view is inflated only when none is offered, and its child
                // lookups are cached in the view's tag.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.tw_checkable_language_white_bg_item, null);
                    holder = new ItemHolder();
                    holder.checkView = convertView.findViewById(R.id.imgCheck);
                    holder.textView = (TextView) convertView.findViewById(R.id.tvContent);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                String item = getItem(position);

                holder.textView.setText(item);
                // The check mark follows the ListView's own checked state, not the checked array,
                // which is why both are updated on every tap.
                if (binding.listView.isItemChecked(position)) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }

            class ItemHolder {
                TextView textView;
                View checkView;
            }
        };
        binding.listView.setAdapter(adapter);
        boolean selection = false;
        // Copies the initial checked array into the ListView and scrolls the first checked row to
        // 30 dp below the top so it starts in view.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                binding.listView.setItemChecked(i, true);
                if (!selection) {
                    binding.listView.setSelectionFromTop(i, DimenUtils.dpToPx(getActivity(), 30));
                    selection = true;
                }
            }
        }
        binding.listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        return binding.getRoot();
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        // With multiple on, every tap leaves only the tapped index true, e.g. tapping index 2 in
        // [true,false,false] gives [false,false,true]. When exclusive is off, the last row is
        // treated as a catch-all.
        if (multiple || (position == checked.length - 1 && !checked[position] && !exclusive)) {
            // picking the unchecked last item clears every other choice
            if (!multiple) {
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        binding.listView.setItemChecked(i, false);
                    }
                }
            }
            // After the fill, the toggle always sets the tapped index to true.
            Arrays.fill(checked, false);
            checked[position] = !checked[position];
            adapter.notifyDataSetChanged();
        } else {
            // picking any other unchecked item clears the last item
            if (position != checked.length - 1 && !checked[position] && !exclusive) {
                checked[checked.length - 1] = false;
                binding.listView.setItemChecked(checked.length - 1, false);
            }
            // In multiple-choice mode the ListView has already flipped the row before this
            // listener runs, so only the array is toggled here; e.g. with exclusive on, tapping
            // the checked row 1 unchecks it in both.
            checked[position] = !checked[position];
            adapter.notifyDataSetChanged();
        }
    }

    protected void setCheckedItems(boolean[] checked) {
        // Copies the array, so later taps never change the caller's array.
        this.checked = new boolean[checked.length];
        System.arraycopy(checked, 0, this.checked, 0, checked.length);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // isAdded skips the toolbar update when the fragment is no longer attached to its
        // activity.
        if (isAdded() && activity instanceof ItemsSelectionActivity) {
            ((ItemsSelectionActivity) activity).setToolbarTitle(title);
        }
    }

    public boolean[] getCheckedItems() {
        // Returns the live array rather than a copy, so a caller that writes to it changes this
        // fragment's state.
        return checked;
    }

    protected void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setItems(ArrayList<String> items) {
        this.items = items;
    }

    protected void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

}
