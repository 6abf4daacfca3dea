package app.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.innovate.RussianSocial.R;

import app.base.BaseFragment;
import app.blockedusers.InboxFragment;
import app.blockedusers.InboxFragment2;
import app.databinding.InboxTabHisBinding;
import app.databinding.TwoTextBinding;
import app.util2.TintUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Two-tab inbox pager. The tab header views are inflated once here and recolored through the
 * methods below.
 */
public class InboxPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private final Context context;
    private final TwoTextBinding messagesBinding;
    private final InboxTabHisBinding hisBinding;
    /**
     * Fragments handed out by getItem, keyed by position. destroyItem removes the entry for its position.
     */
    private final SparseArray<BaseFragment> fragments;

    public InboxPagerAdapter(FragmentManager fm, Context context) {
        super(fm, 1); // resume only the current fragment
        this.context = context;
        this.messagesBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_inbox_tab_messages, null, false);
        this.hisBinding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_inbox_tab_his, null, false);
        this.fragments = new SparseArray<>();
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // The cached fragment is dropped before delegating, so a later getItem for this position builds
        // a new one.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets InboxFragment2 and any other position gets InboxFragment. One instance
        // per position is reused until destroyItem removes it.
        BaseFragment baseFragment;
        if (fragments.get(position) == null) {
            if (position == 0) {
                baseFragment = InboxFragment2.newInstance();
            } else {
                baseFragment = InboxFragment.newInstance();
            }
            fragments.put(position, baseFragment);
        } else {
            baseFragment = fragments.get(position);
        }
        return baseFragment;
    }

    public void setCurrentIndex(int position){
        // The selected tab gets the primary text color and the red badge, the other tab gray text
        // and the black badge. Positions other than 0 and 1 change nothing.
        if(position == 0){
            messagesBinding.firstText.setTextColor(ContextCompat.getColor(context, R.color.tw_primaryColor));
            hisBinding.firstText.setTextColor(ContextCompat.getColor(context, R.color.tw_grayPrimary));
            TintUtils.tintBackgroundTheme(messagesBinding.secondText,R.drawable.tw_shape_round_red, R.color.tw_secondaryColor);
            TintUtils.tintBackgroundTheme(hisBinding.secondText,R.drawable.tw_shape_round_black, R.color.tw_secondaryColor);
        } else if(position == 1){
            messagesBinding.firstText.setTextColor(ContextCompat.getColor(context, R.color.tw_grayPrimary));
            hisBinding.firstText.setTextColor(ContextCompat.getColor(context, R.color.tw_primaryColor));
            TintUtils.tintBackgroundTheme(messagesBinding.secondText,R.drawable.tw_shape_round_black, R.color.tw_secondaryColor);
            TintUtils.tintBackgroundTheme(hisBinding.secondText,R.drawable.tw_shape_round_red, R.color.tw_secondaryColor);
        }
    }

    public void setUnreadCharmsCount(int count){
        hisBinding.secondText.setText(String.valueOf(count));
        // The His badge keeps its space when hidden (INVISIBLE), while the messages badge
        // collapses (GONE). A count of zero or less hides the badge, though its text is still set.
        if(count > 0){
            hisBinding.secondText.setVisibility(View.VISIBLE);
        } else{
            hisBinding.secondText.setVisibility(View.INVISIBLE);
        }
    }

    public void setUnreadMessagesCount(int count){
        messagesBinding.secondText.setText(String.valueOf(count));
        if(count > 0){
            messagesBinding.secondText.setVisibility(View.VISIBLE);
        } else{
            messagesBinding.secondText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // Must stay 2 to match the two fragment kinds built in getItem.
        return 2;
    }

    public void notifyPageSelected(int position, String queryStr){
         // Only position 1 filters. If no fragment is cached for it, getItem(1) creates and caches a new
         // InboxFragment, and the query goes to that instance.
         if(position == 1){
            InboxFragment inboxFragment = (InboxFragment) getItem(1);
            inboxFragment.setSource(queryStr);
        }
    }
}
