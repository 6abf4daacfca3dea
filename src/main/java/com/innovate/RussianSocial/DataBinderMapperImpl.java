/*
 * Maps layout resource ids to binding constructors for the data binding runtime, and maps root
 * tags back to ids. A static block fills three tables through add(), which keeps id, name and tag
 * in step. getDataBinder checks the root's tag against the name registered for the id before
 * building a binding. getLayoutId turns a tag back into an id. Layouts of other modules are left
 * to the mappers returned by collectDependencies.
 */
package com.innovate.RussianSocial;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AboutYouBinding;
import app.databinding.ChatMessageBase;
import app.databinding.InboxConversationBindingImpl;
import app.databinding.ActionDialogBinding;
import app.databinding.ActionSheetBinding;
import app.databinding.ActivityVerifyAccountBinding;
import app.databinding.ActivityWebViewBinding;
import app.databinding.AdCountdownBinding;
import app.databinding.BannedBinding;
import app.databinding.BlockedUserItemBinding;
import app.databinding.ButtonPanelBindingImpl;
import app.databinding.CameraRecordBinding;
import app.databinding.CameraVerifyPhotoBindingImpl;
import app.databinding.ChangePasswordBinding;
import app.databinding.CommonErrorDialogBinding;
import app.databinding.ConfettiDialogBinding;
import app.databinding.ConfirmBinding;
import app.databinding.ConfirmCancelDialogBinding;
import app.databinding.ConfirmDialogBaseBinding2;
import app.databinding.ConfirmDialogBinding;
import app.databinding.ContainerBinding;
import app.databinding.CountryItemBinding;
import app.databinding.CountrySearchBaseBinding;
import app.databinding.CsHappyFeedbackBindingImpl;
import app.databinding.DeleteAccountDialogBinding;
import app.databinding.DialogFullscreenBinding;
import app.databinding.DialogMessageBaseBinding;
import app.databinding.DialogOutOfCoinBinding;
import app.databinding.DialogTestModeBindingImpl;
import app.databinding.DialogYesNoBinding;
import app.databinding.DiscoveryFilterBinding;
import app.databinding.EmailDialogBinding;
import app.databinding.ErrorDialogBinding;
import app.databinding.ExpandableTextBaseBinding;
import app.databinding.FeatureItemBinding;
import app.databinding.FeedCommentBaseBinding;
import app.databinding.ForgotPasswordBinding;
import app.databinding.FragmentBlockedUsersBinding;
import app.databinding.FragmentHomeTabsBinding;
import app.databinding.FragmentVideoBinding;
import app.databinding.FragmentFeedMediaItemBinding;
import app.databinding.FragmentInboxTabsBinding;
import app.databinding.FragmentVerifyPhotoBindingImpl;
import app.databinding.FrameBaseBinding;
import app.databinding.GdprActivityBinding;
import app.databinding.GetCoinsBinding;
import app.databinding.InboxFragmentBinding;
import app.databinding.InboxItemBinding;
import app.databinding.InboxTabHisBinding;
import app.databinding.IncludeFeedProfileSheetBinding;
import app.databinding.ItemCoinPackageBinding;
import app.databinding.ItemFanFeedBinding;
import app.databinding.ItemSwipeFeedBinding;
import app.databinding.ItemsSelectionBinding;
import app.databinding.LayoutGdprContentBinding;
import app.databinding.LayoutHomeHeaderBinding;
import app.databinding.LayoutToolbarTitleBinding;
import app.databinding.LayoutVideoUploadBinding;
import app.databinding.ListContainerBaseBinding;
import app.databinding.LocationEnableDialogBindingImpl;
import app.databinding.LocationSetupBinding;
import app.databinding.LoginBonusBinding;
import app.databinding.MainBottomBarBindingImpl;
import app.databinding.MaintenanceDialogBinding;
import app.databinding.MatchedBase;
import app.databinding.MediaAddItemBinding;
import app.databinding.MediaPhotoItemBinding;
import app.databinding.MediaPreviewBinding;
import app.databinding.MediaPreviewBindingImpl;
import app.databinding.MeetCardTutorialBindingImpl;
import app.databinding.MessageDialogBinding;
import app.databinding.MessageDialogBinding2;
import app.databinding.MessageDialogBindingImpl;
import app.databinding.ModeItemBinding;
import app.databinding.MyProfileBinding;
import app.databinding.MyProfilePreviewBindingImpl;
import app.databinding.NativeAdItemBindingImpl;
import app.databinding.NewfaceItemBindingImpl;
import app.databinding.NotificationItemBindingImpl;
import app.databinding.NotificationSettingsBase;
import app.databinding.NotificationsBinding;
import app.databinding.NotificationsFragmentBindingImpl;
import app.databinding.OccupationDialogBinding;
import app.databinding.PackageItemBindingBase;
import app.databinding.PhotoFragmentBindingImpl;
import app.databinding.PhotoPreviewBinding;
import app.databinding.PlaceDetailBinding;
import app.databinding.PlusFeatureItemBinding;
import app.databinding.PowerAccountExpiredBinding;
import app.databinding.PowerAccountPolicyBinding;
import app.databinding.PowerAccountRetryBinding;
import app.databinding.PowerFeatureTextBinding;
import app.databinding.PremiumBinding;
import app.databinding.PreventUploadDialogBindingImpl;
import app.databinding.ProfileDetailBase;
import app.databinding.ProfileEditBinding;
import app.databinding.ProfileMediaBinding;
import app.databinding.RemindInfoDialogBinding;
import app.databinding.RemindedBinding;
import app.databinding.ResetPasswordBinding;
import app.databinding.SaleEventCampaignDialogBindingImpl;
import app.databinding.SayHiCardBinding;
import app.databinding.SayHiConfirmDialogBinding;
import app.databinding.SettingsBinding;
import app.databinding.SignUpActivityBinding;
import app.databinding.SignUpUsernameBinding;
import app.databinding.SimpleViewBindingImpl;
import app.databinding.SplashBase;
import app.databinding.StatusDialogBinding;
import app.databinding.SwipeItemBindingImpl;
import app.databinding.SwipeRefreshBaseBindingImpl;
import app.databinding.SwipeProfileBase;
import app.databinding.TagItemBinding;
import app.databinding.TagSelectionBinding;
import app.databinding.TitleDialogBindingImpl;
import app.databinding.ToolbarActivityBindingImpl;
import app.databinding.TwoButtonDialogBinding;
import app.databinding.TwoTextBindingImpl;
import app.databinding.UnlockFanDialogBinding;
import app.databinding.UnlockSuccessBindingImpl;
import app.databinding.UserCardBindingImpl;
import app.databinding.UserDialogBinding;
import app.databinding.VerifyPhotoBinding;
import app.databinding.VerifyPhotoExplanationBindingImpl;
import app.databinding.VideoBaseBindingImpl;
import app.databinding.VideoFeedBinding;
import app.databinding.VideoItemBindingImpl;
import app.databinding.VideoPlayerItemBase;
import app.databinding.WebViewFragmentBindingImpl;
import databinding.AbstractEducationDialogBinding;
import databinding.AbstractMatchDialogBinding;
import databinding.ActivityPlaceSearchBinding;
import databinding.ActivityPreviewMediaBinding;
import databinding.ActivityRandomRewardBinding;
import databinding.DialogWarningInfoBinding;
import databinding.MediasGuidelinesBinding;
import databinding.MyProfileMediasBinding;
import databinding.PackageItemCompactBinding;

/**
 * The app module's data binding mapper: each data-bound layout of the app and the binding class
 * made for it. A layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Shape of the constructor references below: every registered binding class is built from the
     * component and the inflated root view.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    /**
     * Maps a layout id to the name passed to add; getDataBinder rebuilds the expected tag from it.
     */
    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    /**
     * Maps a layout id to its binding constructor; an id absent here is not handled by this
     * mapper.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    /**
     * Reverse table for getLayoutId, keyed by the full tag string rather than the bare name.
     */
    private static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<>();

    /**
     * Fills all three tables in one step so they cannot disagree about a layout. For example,
     * add(R.layout.settings, "settings", SettingsBinding::new) stores the name and factory under
     * R.layout.settings and maps "layout/settings_0" back to it. The name must be spelled exactly
     * like the layout file, or getDataBinder rejects that layout's views and getLayoutId misses
     * its tag.
     */
    private static void add(int layoutId, String name, Factory factory) {
        LAYOUT_NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
        // A second add with the same name would point this tag at the later id, while the earlier
        // id's entries stay.
        TAG_TO_LAYOUT.put("layout/" + name + "_0", layoutId);
    }

    static {
        // Runs once when the class loads, before any method can read the tables. It is the only
        // writer, since add is private. Order carries no meaning because every lookup is keyed; a
        // repeated layout id would quietly replace the earlier line's name and factory.
        add(R.layout.about_you, "about_you", AboutYouBinding::new);
        // Classes imported from the databinding package register exactly like those from
        // app.databinding; the package matters only for the imports.
        add(R.layout.abstract_education_dialog, "abstract_education_dialog", AbstractEducationDialogBinding::new);
        add(R.layout.abstract_match_dialog, "abstract_match_dialog", AbstractMatchDialogBinding::new);
        add(R.layout.action_dialog, "action_dialog", ActionDialogBinding::new);
        add(R.layout.action_sheet, "action_sheet", ActionSheetBinding::new);
        // Layout names and class names need not match. The pairing on each line alone decides
        // which class getDataBinder builds, so renaming a layout or a class means editing its line
        // here and its import.
        add(R.layout.activity_add_tag, "activity_add_tag", TagSelectionBinding::new);
        add(R.layout.activity_banned, "activity_banned", BannedBinding::new);
        add(R.layout.activity_country_selection, "activity_country_selection", CountrySearchBaseBinding::new);
        // activity_forgot_password and forgot_password further down are separate layouts with
        // separate binding classes, and each keeps its own line.
        add(R.layout.activity_forgot_password, "activity_forgot_password", FrameBaseBinding::new);
        add(R.layout.activity_gdpr, "activity_gdpr", GdprActivityBinding::new);
        add(R.layout.activity_items_selection, "activity_items_selection", ItemsSelectionBinding::new);
        // activity_media_viewer uses MediaPreviewBindingImpl while media_preview uses
        // MediaPreviewBinding. A binding class is made for one layout's views, so the two must not
        // be swapped.
        add(R.layout.activity_media_viewer, "activity_media_viewer", MediaPreviewBindingImpl::new);
        add(R.layout.activity_login, "activity_login", ContainerBinding::new);
        add(R.layout.activity_main, "activity_main", MainBottomBarBindingImpl::new);
        add(R.layout.activity_medias_guidelines, "activity_medias_guidelines", MediasGuidelinesBinding::new);
        add(R.layout.activity_my_profile, "activity_my_profile", MyProfileBinding::new);
        add(R.layout.activity_my_profile_medias, "activity_my_profile_medias", MyProfileMediasBinding::new);
        add(R.layout.activity_my_profile_preview, "activity_my_profile_preview", ProfileDetailBase::new);
        add(R.layout.activity_notifications, "activity_notifications", NotificationsBinding::new);
        add(R.layout.activity_place_search, "activity_place_search", ActivityPlaceSearchBinding::new);
        add(R.layout.activity_power_account, "activity_power_account", PremiumBinding::new);
        add(R.layout.activity_power_account_policy, "activity_power_account_policy", PowerAccountPolicyBinding::new);
        add(R.layout.activity_preview_media, "activity_preview_media", ActivityPreviewMediaBinding::new);
        add(R.layout.activity_push_notification_config, "activity_push_notification_config", ToolbarActivityBindingImpl::new);
        add(R.layout.activity_random_reward, "activity_random_reward", ActivityRandomRewardBinding::new);
        add(R.layout.activity_reset_password, "activity_reset_password", ResetPasswordBinding::new);
        add(R.layout.activity_sign_up, "activity_sign_up", SignUpActivityBinding::new);
        add(R.layout.activity_splash_screen, "activity_splash_screen", SplashBase::new);
        add(R.layout.activity_verify_account, "activity_verify_account", ActivityVerifyAccountBinding::new);
        // activity_verify_photo pairs with VerifyPhotoBinding, while fragment_verify_photo pairs
        // with FragmentVerifyPhotoBindingImpl; they are two layouts with two classes.
        add(R.layout.activity_verify_photo, "activity_verify_photo", VerifyPhotoBinding::new);
        add(R.layout.activity_web_view, "activity_web_view", ActivityWebViewBinding::new);
        add(R.layout.ad_countdown, "ad_countdown", AdCountdownBinding::new);
        add(R.layout.chat_message_base, "chat_message_base", ChatMessageBase::new);
        add(R.layout.confetti_dialog, "confetti_dialog", ConfettiDialogBinding::new);
        add(R.layout.confirm_cancel_dialog, "confirm_cancel_dialog", ConfirmCancelDialogBinding::new);
        add(R.layout.confirm_dialog_base2, "confirm_dialog_base2", ConfirmDialogBaseBinding2::new);
        // Three message dialogs each have their own class: dialog_action uses
        // MessageDialogBindingImpl, dialog_confirm_message uses MessageDialogBinding, and
        // message_dialog2 uses MessageDialogBinding2.
        add(R.layout.dialog_action, "dialog_action", MessageDialogBindingImpl::new);
        add(R.layout.dialog_common_error_layout, "dialog_common_error_layout", CommonErrorDialogBinding::new);
        add(R.layout.dialog_confirm_message, "dialog_confirm_message", MessageDialogBinding::new);
        add(R.layout.dialog_delete_account, "dialog_delete_account", DeleteAccountDialogBinding::new);
        add(R.layout.dialog_email, "dialog_email", EmailDialogBinding::new);
        add(R.layout.dialog_free_chat_confirm, "dialog_free_chat_confirm", ButtonPanelBindingImpl::new);
        add(R.layout.dialog_fullscreen, "dialog_fullscreen", DialogFullscreenBinding::new);
        add(R.layout.dialog_login_bonus, "dialog_login_bonus", LoginBonusBinding::new);
        add(R.layout.dialog_message_base, "dialog_message_base", DialogMessageBaseBinding::new);
        add(R.layout.dialog_multi_say_hi, "dialog_multi_say_hi", SayHiCardBinding::new);
        add(R.layout.dialog_out_of_coin, "dialog_out_of_coin", DialogOutOfCoinBinding::new);
        add(R.layout.dialog_power_account_filter, "dialog_power_account_filter", DialogYesNoBinding::new);
        add(R.layout.dialog_prevent_upload_media, "dialog_prevent_upload_media", PreventUploadDialogBindingImpl::new);
        add(R.layout.dialog_random_offer_discount_expired, "dialog_random_offer_discount_expired", TitleDialogBindingImpl::new);
        add(R.layout.dialog_remind_info, "dialog_remind_info", RemindInfoDialogBinding::new);
        add(R.layout.dialog_sale_event_campaign, "dialog_sale_event_campaign", SaleEventCampaignDialogBindingImpl::new);
        add(R.layout.dialog_single_button, "dialog_single_button", ErrorDialogBinding::new);
        add(R.layout.dialog_test_mode, "dialog_test_mode", DialogTestModeBindingImpl::new);
        add(R.layout.dialog_under_maintenance, "dialog_under_maintenance", MaintenanceDialogBinding::new);
        add(R.layout.dialog_unlock_fan_confirm, "dialog_unlock_fan_confirm", UnlockFanDialogBinding::new);
        add(R.layout.discovery_filter, "discovery_filter", DiscoveryFilterBinding::new);
        add(R.layout.dialog_unlock_viewed_me_confirm, "dialog_unlock_viewed_me_confirm", ConfirmBinding::new);
        add(R.layout.dialog_warning_info, "dialog_warning_info", DialogWarningInfoBinding::new);
        add(R.layout.feed_comment_base, "feed_comment_base", FeedCommentBaseBinding::new);
        add(R.layout.forgot_password, "forgot_password", ForgotPasswordBinding::new);
        add(R.layout.fragment_blocked_users, "fragment_blocked_users", FragmentBlockedUsersBinding::new);
        add(R.layout.fragment_camera, "fragment_camera", CameraRecordBinding::new);
        add(R.layout.fragment_camera_verify_photo, "fragment_camera_verify_photo", CameraVerifyPhotoBindingImpl::new);
        add(R.layout.fragment_change_password, "fragment_change_password", ChangePasswordBinding::new);
        add(R.layout.fragment_cs_bad_feedback, "fragment_cs_bad_feedback", ConfirmDialogBinding::new);
        add(R.layout.fragment_cs_happy_feedback, "fragment_cs_happy_feedback", CsHappyFeedbackBindingImpl::new);
        add(R.layout.fragment_edit_profile, "fragment_edit_profile", ProfileEditBinding::new);
        add(R.layout.fragment_home_tabs, "fragment_home_tabs", FragmentHomeTabsBinding::new);
        add(R.layout.fragment_inbox_conversation, "fragment_inbox_conversation", InboxConversationBindingImpl::new);
        add(R.layout.fragment_inbox_tabs, "fragment_inbox_tabs", FragmentInboxTabsBinding::new);
        add(R.layout.fragment_input_location, "fragment_input_location", LocationSetupBinding::new);
        add(R.layout.fragment_location_enable_dialog, "fragment_location_enable_dialog", LocationEnableDialogBindingImpl::new);
        add(R.layout.fragment_my_profile_preview, "fragment_my_profile_preview", MyProfilePreviewBindingImpl::new);
        add(R.layout.fragment_notifications, "fragment_notifications", NotificationsFragmentBindingImpl::new);
        add(R.layout.fragment_profile_medias, "fragment_profile_medias", ProfileMediaBinding::new);
        add(R.layout.fragment_unlock_success, "fragment_unlock_success", UnlockSuccessBindingImpl::new);
        add(R.layout.fragment_verify_photo, "fragment_verify_photo", FragmentVerifyPhotoBindingImpl::new);
        // fragment_video_review and fragment_video map to different classes despite their similar
        // names.
        add(R.layout.fragment_video_review, "fragment_video_review", VideoItemBindingImpl::new);
        add(R.layout.fragment_video, "fragment_video", FragmentVideoBinding::new);
        add(R.layout.fragment_webview, "fragment_webview", WebViewFragmentBindingImpl::new);
        add(R.layout.get_coins, "get_coins", GetCoinsBinding::new);
        add(R.layout.inbox_fragment, "inbox_fragment", InboxFragmentBinding::new);
        add(R.layout.include_feed_profile_sheet, "include_feed_profile_sheet", IncludeFeedProfileSheetBinding::new);
        add(R.layout.item_coin_package, "item_coin_package", ItemCoinPackageBinding::new);
        add(R.layout.layout_conversation_matched, "layout_conversation_matched", MatchedBase::new);
        add(R.layout.layout_conversation_reminded, "layout_conversation_reminded", RemindedBinding::new);
        add(R.layout.layout_gdpr_content, "layout_gdpr_content", LayoutGdprContentBinding::new);
        add(R.layout.layout_home_header, "layout_home_header", LayoutHomeHeaderBinding::new);
        add(R.layout.layout_meet_card_tutorial, "layout_meet_card_tutorial", MeetCardTutorialBindingImpl::new);
        add(R.layout.layout_mode_item, "layout_mode_item", ModeItemBinding::new);
        add(R.layout.layout_native_ad_profile_full, "layout_native_ad_profile_full", NativeAdItemBindingImpl::new);
        add(R.layout.layout_newface_item, "layout_newface_item", NewfaceItemBindingImpl::new);
        add(R.layout.layout_power_account_expired, "layout_power_account_expired", PowerAccountExpiredBinding::new);
        add(R.layout.layout_power_account_retry, "layout_power_account_retry", PowerAccountRetryBinding::new);
        add(R.layout.layout_toolbar_title, "layout_toolbar_title", LayoutToolbarTitleBinding::new);
        add(R.layout.layout_user_card, "layout_user_card", UserCardBindingImpl::new);
        add(R.layout.layout_verify_photo_explanation, "layout_verify_photo_explanation", VerifyPhotoExplanationBindingImpl::new);
        add(R.layout.layout_video_upload, "layout_video_upload", LayoutVideoUploadBinding::new);
        add(R.layout.list_container_base, "list_container_base", ListContainerBaseBinding::new);
        add(R.layout.media_add_item, "media_add_item", MediaAddItemBinding::new);
        add(R.layout.media_photo_item, "media_photo_item", MediaPhotoItemBinding::new);
        add(R.layout.media_preview, "media_preview", MediaPreviewBinding::new);
        add(R.layout.message_dialog2, "message_dialog2", MessageDialogBinding2::new);
        add(R.layout.notification_settings_base, "notification_settings_base", NotificationSettingsBase::new);
        add(R.layout.occupation_dialog, "occupation_dialog", OccupationDialogBinding::new);
        add(R.layout.package_item_base, "package_item_base", PackageItemBindingBase::new);
        add(R.layout.package_item_compact, "package_item_compact", PackageItemCompactBinding::new);
        add(R.layout.photo_preview, "photo_preview", PhotoPreviewBinding::new);
        add(R.layout.photo_fragment, "photo_fragment", PhotoFragmentBindingImpl::new);
        add(R.layout.say_hi_confirm_dialog, "say_hi_confirm_dialog", SayHiConfirmDialogBinding::new);
        add(R.layout.settings, "settings", SettingsBinding::new);
        add(R.layout.sign_up_username, "sign_up_username", SignUpUsernameBinding::new);
        add(R.layout.status_dialog, "status_dialog", StatusDialogBinding::new);
        add(R.layout.swipe_profile_base, "swipe_profile_base", SwipeProfileBase::new);
        add(R.layout.tw_checkable_country_item, "tw_checkable_country_item", CountryItemBinding::new);
        add(R.layout.two_button_dialog, "two_button_dialog", TwoButtonDialogBinding::new);
        add(R.layout.user_dialog, "user_dialog", UserDialogBinding::new);
        add(R.layout.view_blocked_user_item, "view_blocked_user_item", BlockedUserItemBinding::new);
        add(R.layout.view_conversation_item, "view_conversation_item", ItemSwipeFeedBinding::new);
        // Out of alphabetical order, which is harmless because lookups go by id or tag, not
        // position.
        add(R.layout.layout_meet_card_video, "layout_meet_card_video", VideoBaseBindingImpl::new);
        add(R.layout.video_feed, "video_feed", VideoFeedBinding::new);
        add(R.layout.video_player_item_base, "video_player_item_base", VideoPlayerItemBase::new);
        add(R.layout.fragment_feed_media_item, "fragment_feed_media_item", FragmentFeedMediaItemBinding::new);
        add(R.layout.view_feed_footer, "view_feed_footer", ExpandableTextBaseBinding::new);
        add(R.layout.view_feed_header, "view_feed_header", SimpleViewBindingImpl::new);
        add(R.layout.view_inbox_power_account_ad_item, "view_inbox_power_account_ad_item", ItemFanFeedBinding::new);
        add(R.layout.view_inbox_tab_his, "view_inbox_tab_his", InboxTabHisBinding::new);
        add(R.layout.view_inbox_tab_messages, "view_inbox_tab_messages", TwoTextBindingImpl::new);
        add(R.layout.view_notification_item, "view_notification_item", NotificationItemBindingImpl::new);
        add(R.layout.view_place_detail, "view_place_detail", PlaceDetailBinding::new);
        add(R.layout.view_sayhi_item, "view_sayhi_item", SwipeItemBindingImpl::new);
        // Also out of alphabetical order; only the id, name and constructor on the line matter.
        add(R.layout.fragment_inbox_charms, "fragment_inbox_charms", SwipeRefreshBaseBindingImpl::new);
        add(R.layout.view_power_account_feature_item, "view_power_account_feature_item", PlusFeatureItemBinding::new);
        add(R.layout.view_power_account_feature_text_item, "view_power_account_feature_text_item", PowerFeatureTextBinding::new);
        add(R.layout.view_sale_event_campaign_feature_item, "view_sale_event_campaign_feature_item", FeatureItemBinding::new);
        add(R.layout.view_suggest_tag_layout_item, "view_suggest_tag_layout_item", TagItemBinding::new);
        // A new data-bound layout of this module needs its own add line. Without one,
        // getDataBinder returns null for its id and getLayoutId returns 0 for its tag.
        add(R.layout.view_system_message_item, "view_system_message_item", InboxItemBinding::new);
    }

    /**
     * Returns the other modules' mappers, which the data binding runtime also consults, so their
     * layouts resolve through them and not through this class's tables. The ArrayList grows past
     * its starting capacity, so adding another mapper needs no other change.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.mingle.global.DataBinderMapperImpl());
        result.add(new com.mingle.inbox.DataBinderMapperImpl());
        result.add(new com.mingle.sticker.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id this module never registered yields null before the view is inspected, so untagged
        // roots of other modules' layouts do not throw here.
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        // A registered layout whose root has no tag is an error rather than a null, since null
        // already means the id is not handled here.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES.get(layoutId);
        // The tag must be the one add built for this id. With R.layout.about_you, a root tagged
        // "layout/about_you_0" passes, while "layout/settings_0" throws. A tag that is not a
        // String never equals the expected tag, so it throws too.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Construction is left to the registered factory, which gets the same component and root.
        return factory.create(bindingComponent, view);
    }

    /**
     * Gives null for every id, the same answer as for an unknown layout, so no layout of this
     * mapper is bound from several roots.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // no layout of the app has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is the not-found answer, both for a null tag and for one missing from the table;
        // Android never assigns 0 as a resource id.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/about_you_0" gives R.layout.about_you, while "layout/about_you_1"
        // or a bare "about_you" gives 0.
        Integer layoutId = TAG_TO_LAYOUT.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
