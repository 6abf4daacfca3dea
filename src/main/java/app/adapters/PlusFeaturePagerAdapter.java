/*
 * Supplies ViewPager pages, one per feature, each showing an icon, a title and a description from
 * resource ids. The feature list is built once from the current session user: an extra first page
 * is included when isPowerAccountOnly() is true, and there are no pages when no user is signed in.
 * findFeatureByKey turns a string key into a feature and its page index by matching the title
 * resource.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.common.util.CollectionUtils;
import com.innovate.RussianSocial.R;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.PlusFeatureItemBinding;
import app.session.UserSession;

public class PlusFeaturePagerAdapter extends PagerAdapter {

    /**
     * Immutable resource ids for one page, plus a color int parsed once at build time.
     */
    public static class PlusFeature {
        private final int iconRes;
        private final int titleRes;
        private final int descriptionRes;
        private final int colorValue;

        PlusFeature(int iconRes, int titleRes, int descriptionRes, int colorValue) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.colorValue = colorValue;
        }

        /**
         * The order is fixed: the optional free-chat entry first, then eight more, so indexes
         * shift by one with the flag. Example: rewind is at index 6 without free chat and at 7
         * with it.
         */
        static List<PlusFeature> buildFeatures(boolean includeFreeChat) {
            List<PlusFeature> features = new ArrayList<>();
            if (includeFreeChat) {
                PlusFeature freeChat = new PlusFeature(R.drawable.tw_plus_free_chat,
                        R.string.tw_plus_free_chat,
                        R.string.tw_plus_free_chat_description, Color.parseColor("#528FFF"));
                features.add(freeChat);
            }
            PlusFeature whoLikesMe = new PlusFeature(R.drawable.tw_plus_who_likes_me,
                    R.string.tw_plus_unlock_who_likes_me,
                    R.string.tw_plus_unlock_who_likes_description, Color.parseColor("#E34A43"));
            features.add(whoLikesMe);
            PlusFeature getFeatured = new PlusFeature(R.drawable.tw_plus_get_featured,
                    R.string.tw_plus_unlock_get_featured,
                    R.string.tw_plus_unlock_get_featured_description, Color.parseColor("#F3CD4D"));
            features.add(getFeatured);

            PlusFeature readReceipt = new PlusFeature(R.drawable.tw_plus_read_receipt,
                    R.string.tw_plus_unlock_read_receipt,
                    R.string.tw_plus_unlock_read_receipt_description, Color.parseColor("#4CC668"));
            features.add(readReceipt);

            PlusFeature worldPass = new PlusFeature(R.drawable.tw_plus_world_pass,
                    R.string.tw_plus_unlock_world_pass,
                    R.string.tw_plus_unlock_world_pass_description, Color.parseColor("#47BFF2"));
            features.add(worldPass);

            PlusFeature noAds = new PlusFeature(R.drawable.tw_plus_no_ads,
                    R.string.tw_plus_unlock_no_ads,
                    R.string.tw_plus_unlock_no_ads_description, Color.parseColor("#F2A34B"));
            features.add(noAds);

            PlusFeature bonusReward = new PlusFeature(R.drawable.tw_plus_bonus_reward,
                    R.string.tw_plus_bonus_reward,
                    R.string.tw_plus_bonus_reward_description, Color.parseColor("#FFA108"));
            features.add(bonusReward);

            PlusFeature rewind = new PlusFeature(R.drawable.tw_plus_rewind,
                    R.string.tw_plus_rewind,
                    R.string.tw_plus_rewind_description, Color.parseColor("#696969"));
            features.add(rewind);

            PlusFeature whoViewedYou = new PlusFeature(R.drawable.tw_plus_who_viewed_me,
                    R.string.tw_plus_who_viewed_me,
                    R.string.tw_plus_who_viewed_me_description, Color.parseColor("#AC0096"));
            features.add(whoViewedYou);
            return features;
        }

        /**
         * The color is not applied in instantiateItem; callers read it here.
         */
        public int getColor() {
            return this.colorValue;
        }

        int getDescription() {
            return this.descriptionRes;
        }

        int getIcon() {
            return iconRes;
        }

        int getTitle() {
            return titleRes;
        }
    }

    private final List<PlusFeature> features;
    private final LayoutInflater inflater;
    public PlusFeaturePagerAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        User me = UserSession.getInstance().getCurrentUser();
        if (me != null) {
            // The flag that adds the free-chat page is the user's isPowerAccountOnly() value.
            this.features = PlusFeature.buildFeatures(me.isPowerAccountOnly());
        } else {
            this.features = Collections.emptyList();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching so the adapter can add it itself; the returned
        // root is the page key, which isViewFromObject compares by identity and destroyItem
        // removes.
        PlusFeatureItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_power_account_feature_item, container, false);
        PlusFeature item = features.get(position);
        binding.icon.setImageResource(item.getIcon());
        binding.title.setText(item.getTitle());
        binding.description.setText(item.getDescription());
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Returns the feature and its page index, or null when there are no features or the mapped
     * title is not in the list.
     */
    public kotlin.Pair<PlusFeature, Integer> findFeatureByKey(String key) {
        if (!CollectionUtils.isEmpty(features)) {
            // Unknown keys, and null, keep the free-chat title, which is found only when that page
            // was built.
            int titleRes = R.string.tw_plus_free_chat;
            if ("fans".equalsIgnoreCase(key) || "inbox_msg".equalsIgnoreCase(key)) {
                titleRes = R.string.tw_plus_unlock_who_likes_me;
            } else if ("viewed_me".equalsIgnoreCase(key)){
                titleRes = R.string.tw_plus_who_viewed_me;
            } else if ("meet_card_rewind".equalsIgnoreCase(key)){
                titleRes = R.string.tw_plus_rewind;
            } else if ("read_receipt".equalsIgnoreCase(key)){
                titleRes = R.string.tw_plus_unlock_read_receipt;
            }

            // Linear match on the title resource id. Example: "viewed_me" without free chat gives
            // the who-viewed feature at index 7.
            for (int i = 0; i < features.size(); i++) {
                PlusFeature feature = features.get(i);
                if (feature.getTitle() == titleRes) return new kotlin.Pair<>(feature, i);
            }
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    public PlusFeature getFeature(int index) {
        // Returns null outside 0 to size - 1 instead of throwing.
        if (index < 0 || index >= features.size()) return null;
        return features.get(index);
    }
}
