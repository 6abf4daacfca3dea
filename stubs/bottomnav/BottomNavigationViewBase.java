/* Stands in for the BottomNavigationViewEx library's inner view (the base the app's
 * BottomNavigationViewEx extends; the library is not served from Maven Central). A material
 * BottomNavigationView with position-based access to its items, written on material's public API:
 * item positions follow the menu's order. */
package bottomnav;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

public class BottomNavigationViewBase extends BottomNavigationView {
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
        super.setOnNavigationItemSelectedListener(listener);
    }

    public OnNavigationItemSelectedListener getOnNavigationItemSelectedListener() {
        return listener;
    }

    public NavigationBarMenuView getNavigationMenuView() {
        return (NavigationBarMenuView) getMenuView();
    }

    public NavigationBarItemView[] getNavigationItemViews() {
        NavigationBarItemView[] views = new NavigationBarItemView[getItemCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = getNavigationMenuView().findItemView(getMenu().getItem(i).getItemId());
        }
        return views;
    }

    public NavigationBarItemView getItemViewAt(int position) {
        return getNavigationItemViews()[position];
    }

    /** The label shown while the item is not selected. */
    public TextView getLabelAt(int position) {
        return getItemViewAt(position).findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
    }

    /** The label shown while the item is selected. */
    public TextView getSecondaryLabelAt(int position) {
        return getItemViewAt(position).findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
    }

    public BottomNavigationViewBase setCurrentItem(int position) {
        setSelectedItemId(getMenu().getItem(position).getItemId());
        return this;
    }

    public int getCurrentItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getMenu().getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return -1;
    }

    public int getItemCount() {
        return getMenu().size();
    }

    public int getItemHeight() {
        return getNavigationMenuView().getHeight();
    }

    /** Without scale-up the selected label keeps the unselected label's size. */
    public BottomNavigationViewBase setScaleUp(boolean scaleUp) {
        if (!scaleUp) {
            for (int i = 0; i < getItemCount(); i++) {
                getSecondaryLabelAt(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelAt(i).getTextSize());
            }
        }
        return this;
    }

    public BottomNavigationViewBase setTypeface(Typeface typeface) {
        for (int i = 0; i < getItemCount(); i++) {
            getLabelAt(i).setTypeface(typeface);
            getSecondaryLabelAt(i).setTypeface(typeface);
        }
        return this;
    }
}
