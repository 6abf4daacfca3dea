package com.innovate.RussianSocial;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ButtonPanelBindingImpl;
import app.databinding.CameraRecordBinding;
import app.databinding.CameraVerifyPhotoBindingImpl;
import app.databinding.ChangePasswordBinding;
import app.databinding.ConfirmDialogBinding;
import app.databinding.CsHappyFeedbackBindingImpl;
import app.databinding.DialogTestModeBindingImpl;
import app.databinding.DialogYesNoBinding;
import app.databinding.EmailDialogBinding;
import app.databinding.ErrorDialogBinding;
import app.databinding.FragmentVerifyPhotoBindingImpl;
import app.databinding.LocationEnableDialogBindingImpl;
import app.databinding.LocationSetupBinding;
import app.databinding.MeetCardTutorialBindingImpl;
import app.databinding.MessageDialogBinding;
import app.databinding.MessageDialogBindingImpl;
import app.databinding.MyProfilePreviewBindingImpl;
import app.databinding.NewfaceItemBindingImpl;
import app.databinding.NotificationItemBindingImpl;
import app.databinding.NotificationsFragmentBindingImpl;
import app.databinding.PowerAccountExpiredBinding;
import app.databinding.PowerAccountRetryBinding;
import app.databinding.PremiumBinding;
import app.databinding.PreventUploadDialogBindingImpl;
import app.databinding.ProfileEditBinding;
import app.databinding.ProfileMediaBinding;
import app.databinding.SaleEventCampaignDialogBindingImpl;
import app.databinding.SayHiCardBinding;
import app.databinding.SimpleViewBindingImpl;
import app.databinding.TagSelectionBinding;
import app.databinding.TitleDialogBindingImpl;
import app.databinding.ToolbarActivityBindingImpl;
import app.databinding.TwoTextBindingImpl;
import app.databinding.UnlockSuccessBindingImpl;
import app.databinding.VerifyPhotoBinding;
import app.databinding.VerifyPhotoExplanationBindingImpl;
import app.databinding.WebViewFragmentBindingImpl;

/**
 * The app module's data binding mapper: each data-bound layout of the app and the binding class
 * made for it. A layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private interface Factory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    private static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<>();

    private static void add(int layoutId, String name, Factory factory) {
        LAYOUT_NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
        TAG_TO_LAYOUT.put("layout/" + name + "_0", layoutId);
    }

    static {
        add(R.layout.activity_add_tag, "activity_add_tag", TagSelectionBinding::new);
        add(R.layout.activity_power_account, "activity_power_account", PremiumBinding::new);
        add(R.layout.activity_push_notification_config, "activity_push_notification_config", ToolbarActivityBindingImpl::new);
        add(R.layout.activity_verify_photo, "activity_verify_photo", VerifyPhotoBinding::new);
        add(R.layout.dialog_change_password_success, "dialog_change_password_success", MessageDialogBindingImpl::new);
        add(R.layout.dialog_email, "dialog_email", EmailDialogBinding::new);
        add(R.layout.dialog_error, "dialog_error", ErrorDialogBinding::new);
        add(R.layout.dialog_free_chat_confirm, "dialog_free_chat_confirm", ButtonPanelBindingImpl::new);
        add(R.layout.dialog_message, "dialog_message", MessageDialogBinding::new);
        add(R.layout.dialog_multi_say_hi, "dialog_multi_say_hi", SayHiCardBinding::new);
        add(R.layout.dialog_power_account_filter, "dialog_power_account_filter", DialogYesNoBinding::new);
        add(R.layout.dialog_prevent_upload_media, "dialog_prevent_upload_media", PreventUploadDialogBindingImpl::new);
        add(R.layout.dialog_random_offer_discount_expired, "dialog_random_offer_discount_expired", TitleDialogBindingImpl::new);
        add(R.layout.dialog_sale_event_campaign, "dialog_sale_event_campaign", SaleEventCampaignDialogBindingImpl::new);
        add(R.layout.dialog_test_mode, "dialog_test_mode", DialogTestModeBindingImpl::new);
        add(R.layout.fragment_camera, "fragment_camera", CameraRecordBinding::new);
        add(R.layout.fragment_camera_verify_photo, "fragment_camera_verify_photo", CameraVerifyPhotoBindingImpl::new);
        add(R.layout.fragment_change_password, "fragment_change_password", ChangePasswordBinding::new);
        add(R.layout.fragment_cs_bad_feedback, "fragment_cs_bad_feedback", ConfirmDialogBinding::new);
        add(R.layout.fragment_cs_happy_feedback, "fragment_cs_happy_feedback", CsHappyFeedbackBindingImpl::new);
        add(R.layout.fragment_input_location, "fragment_input_location", LocationSetupBinding::new);
        add(R.layout.fragment_location_enable_dialog, "fragment_location_enable_dialog", LocationEnableDialogBindingImpl::new);
        add(R.layout.fragment_my_profile_preview, "fragment_my_profile_preview", MyProfilePreviewBindingImpl::new);
        add(R.layout.fragment_notifications, "fragment_notifications", NotificationsFragmentBindingImpl::new);
        add(R.layout.fragment_profile_edit, "fragment_profile_edit", ProfileEditBinding::new);
        add(R.layout.fragment_profile_medias, "fragment_profile_medias", ProfileMediaBinding::new);
        add(R.layout.fragment_unlock_success, "fragment_unlock_success", UnlockSuccessBindingImpl::new);
        add(R.layout.fragment_verify_photo, "fragment_verify_photo", FragmentVerifyPhotoBindingImpl::new);
        add(R.layout.fragment_webview, "fragment_webview", WebViewFragmentBindingImpl::new);
        add(R.layout.layout_meet_card_tutorial, "layout_meet_card_tutorial", MeetCardTutorialBindingImpl::new);
        add(R.layout.layout_newface_item, "layout_newface_item", NewfaceItemBindingImpl::new);
        add(R.layout.layout_power_account_expired, "layout_power_account_expired", PowerAccountExpiredBinding::new);
        add(R.layout.layout_power_account_retry, "layout_power_account_retry", PowerAccountRetryBinding::new);
        add(R.layout.layout_verify_photo_explanation, "layout_verify_photo_explanation", VerifyPhotoExplanationBindingImpl::new);
        add(R.layout.view_feed_header, "view_feed_header", SimpleViewBindingImpl::new);
        add(R.layout.view_inbox_tab_messages, "view_inbox_tab_messages", TwoTextBindingImpl::new);
        add(R.layout.view_notification_item, "view_notification_item", NotificationItemBindingImpl::new);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.mingle.global.DataBinderMapperImpl());
        result.add(new com.mingle.inbox.DataBinderMapperImpl());
        result.add(new com.mingle.sticker.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES.get(layoutId);
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return factory.create(bindingComponent, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // no layout of the app has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = TAG_TO_LAYOUT.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
