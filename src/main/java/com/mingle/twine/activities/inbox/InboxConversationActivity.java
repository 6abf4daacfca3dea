/*
 * Opens a chat by building the conversation fragment through the FragmentManager's FragmentFactory
 * and handing it the whole intent extras bundle as its arguments. Two entry points fill those
 * extras: one with a conversation id, the other with a target user packed into a FeedUser. When no
 * FeedUser came with the intent, the screen observes the app's inbox service LiveData until it
 * finds the conversation's other member, fetches that member's profile and gives it to the
 * fragment. The extra keys below must match the ones the fragment reads.
 */
package com.mingle.twine.activities.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.UserPhoto;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Collections;

import app.analytics.TrackingState;
import app.api.ApiManager;
import app.blockedusers.ConversationFragment;
import app.util2.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The chat screen. It holds app.blockedusers.ConversationFragment, made by its class name through
 * the FragmentManager's FragmentFactory; the intent's extras are the fragment's arguments, under
 * the keys the fragment reads: an existing conversation by its id, or a user to write to before
 * any conversation exists.
 */
public class InboxConversationActivity extends TwineBaseActivity {
    /**
     * Built by name rather than by constructor; if the class cannot be instantiated, setupContent
     * logs the error and finishes.
     */
    private static final String CONVERSATION_FRAGMENT = "app.blockedusers.ConversationFragment";
    private static final String TAG_CONVERSATION = "conversation";

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_TARGET_INBOX_USER_ID = "target_inbox_user_id";
    private static final String EXTRA_TARGET_NAME = "target_name";
    private static final String EXTRA_FRIEND_FEED_USER = "friend_feed_user";
    private static final String EXTRA_DIRECT_CHAT = "is_direct_chat_by_ad";

    /** Opens the conversation the inbox holds under this id. */
    public static void startConversationById(Context context, int conversationId) {
        Intent intent = new Intent(context, InboxConversationActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        context.startActivity(intent);
    }

    /**
     * Opens a chat with the user; the conversation is made with the first message.
     * directChat: the user is written to without a match (false from the match dialog).
     */
    public static void startConversationForUser(Context context, int userId, int inboxUserId, String name,
                                                String imageUrl, String gender, boolean verified,
                                                boolean directChat, String source) {
        // A minimal FeedUser made only from the caller's values, with the primary photo set from
        // imageUrl alone.
        FeedUser user = new FeedUser();
        user.setId(userId);
        user.setInboxUserId(inboxUserId);
        user.setName(name);
        user.setGender(gender);
        user.setVerified(verified);
        UserPhoto photo = new UserPhoto();
        photo.setUrl(imageUrl);
        user.setPrimaryPhoto(photo);

        // Messages sent in this chat are logged as started on the screen that opened it.
        TrackingState.sourceScreen = source;
        Intent intent = new Intent(context, InboxConversationActivity.class);
        // No conversation id is put here, so setupContent finds the FeedUser extra and skips
        // loading the other member.
        intent.putExtra(EXTRA_TARGET_INBOX_USER_ID, inboxUserId);
        intent.putExtra(EXTRA_TARGET_NAME, name);
        intent.putExtra(EXTRA_FRIEND_FEED_USER, user);
        intent.putExtra(EXTRA_DIRECT_CHAT, directChat);
        context.startActivity(intent);
    }

    public static void start(Context context, int userId, int inboxUserId, String name, String imageUrl,
                             String gender, boolean verified, boolean directChat, String source) {
        startConversationForUser(context, userId, inboxUserId, name, imageUrl, gender, verified, directChat, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // After a recreation the FragmentManager has brought the fragment back itself.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        try {
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), CONVERSATION_FRAGMENT);
        } catch (Fragment.InstantiationException e) {
            // The chat's fragment is not in this build.
            Logger.logError(e);
            finish();
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, TAG_CONVERSATION)
                .commit();
        // Only a chat opened by conversation id lacks the FeedUser, and a missing id extra reads
        // as 0. The cast holds because the factory built that class.
        if (!getIntent().hasExtra(EXTRA_FRIEND_FEED_USER)) {
            loadFriendUser((ConversationFragment) fragment, getIntent().getIntExtra(EXTRA_CONVERSATION_ID, 0));
        }
    }

    /**
     * A chat opened by its conversation id learns the other member's profile (its match, send
     * rules and header) once the chat service holds the conversation.
     */
    private void loadFriendUser(ConversationFragment fragment, int conversationId) {
        // The observer runs on every emission of the service LiveData, and each emission that
        // finds the other member starts a profile request. A null service, an unknown conversation
        // or a missing other member waits for the next emission.
        TwineApplication.getInstance().getInboxServiceLiveData().observe(this, service -> {
            InboxConversation conversation = service == null ? null : service.getConversation(conversationId);
            InboxUser partner = conversation == null ? null : service.getOtherUser(conversation);
            if (partner == null) {
                return;
            }
            // Runs on the io scheduler and delivers on the main thread, bound to this activity's
            // lifecycle; an empty result leaves the fragment without a friend user, and errors are
            // only logged.
            ApiManager.getInstance().getUserProfileByUserId(Collections.singletonList(String.valueOf(partner.getUserId())), true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(users -> {
                        if (!users.isEmpty()) {
                            fragment.setFriendUser(users.get(0));
                        }
                    }, Logger::logError);
        });
    }
}
