/*
 * Models one chat message: text, a type string, optional photo, audio, video, Giphy or sticker
 * content, sender, timing and flash-message fields, plus local file paths and flags such as
 * isLocal. isSameAs compares nearly every field and passes the attachment objects on for
 * comparison. equals delegates to isSameAs, so list lookups match on content rather than on id
 * alone.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InboxMessage implements Serializable {
    /**
     * Id value -1 marks a draft message.
     */
    public static final int DRAFT_MESSAGE_ID = -1;
    /**
     * The two named values of status, which isSameAs compares as plain strings.
     */
    public static final String FAILED_MESSAGE = "failed";
    /**
     * Values of message_type; "open_meet", checked in isOpenMeetAction, is not among them.
     */
    public static final String MESSAGE_TYPE_AUDIO = "audio";
    public static final String MESSAGE_TYPE_GIPHY = "giphy";
    public static final String MESSAGE_TYPE_PHOTO = "photos";
    public static final String MESSAGE_TYPE_STICKER = "sticker";
    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MINGLE_LEFT_MESSAGE_PATTERN = "JUST_LEFT_CONVERSATION";
    /**
     * Int codes 0 to 3, a set separate from the string message_type values.
     */
    public static final int MINGLE_MESSAGE_TYPE_EMPTY = 3;
    public static final int MINGLE_MESSAGE_TYPE_LEFT = 2;
    public static final int MINGLE_MESSAGE_TYPE_RIGHT = 1;
    public static final int MINGLE_MESSAGE_TYPE_SYSTEM = 0;
    public static final String SUCCESSFUL_MESSAGE = "successful";
    private InboxMediaInfo attached_audio;
    private InboxPhotoInfo attached_photo;
    private InboxMediaInfo attached_video;
    /**
     * Local file paths, kept apart from the server URLs inside the attachments. isSameAs compares
     * them, so setting a path changes equality.
     */
    private String audioPath;
    private String content;
    private int conversation_id;
    private String created_at;
    @SerializedName("error_type")
    private String errorType;
    private int flash_duration;
    private InboxGiphyContent giphy_content;
    private long id;
    /**
     * Messages start blurred until setBlurred(false). This flag and isReported are left out of
     * isSameAs, so toggling either one does not make a message unequal to its earlier copy.
     */
    private boolean isBlurred = true;
    private boolean isLocal;
    private boolean isReported = false;
    private boolean isViewingFlashMessage = false;
    private String message_type;
    private boolean parsedYoutubeId = false;
    private String photoPath;
    @SerializedName("seen_by_user_ids")
    private ArrayList<Integer> seenByUserIds;
    private String status;
    private String sticker_url;
    private String thumbnailUrl;
    private InboxUser user;
    /**
     * A value of 0 marks a message with no sending member, which isStarted and isOpenMeetAction
     * rely on.
     */
    private int user_id;
    private String videoPath;
    private long viewed_at;
    /**
     * youtubeId and parsedYoutubeId both take part in isSameAs, so setting either one changes
     * equality.
     */
    private String youtubeId;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InboxMessage) {
            return isSameAs((InboxMessage) obj);
        }
        return super.equals(obj);
    }

    public boolean isNotEligibleForContact() {
        // The constant comes first, so a null errorType gives false instead of throwing.
        return "not_eligible_for_contact".equals(this.errorType);
    }

    /**
     * Returns false on null, then on the first field that differs. user, isBlurred, isReported and
     * seenByUserIds are not compared. The cheap id fields come first. Attachments and Giphy
     * content are passed to ConversationHelper.isEqual as objects, and their classes define equals
     * field by field.
     */
    public boolean isSameAs(InboxMessage other) {
        if (other == null) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.user_id, other.user_id)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.id, other.id)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.content, other.content)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.conversation_id, other.conversation_id)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.created_at, other.created_at)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.attached_audio, other.attached_audio)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.attached_photo, other.attached_photo)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.attached_video, other.attached_video)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.giphy_content, other.giphy_content)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.status, other.status)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.photoPath, other.photoPath)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.videoPath, other.videoPath)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.audioPath, other.audioPath)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.isLocal, other.isLocal)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.flash_duration, other.flash_duration)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.viewed_at, other.viewed_at)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.isViewingFlashMessage, other.isViewingFlashMessage)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.thumbnailUrl, other.thumbnailUrl)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.youtubeId, other.youtubeId)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.parsedYoutubeId, other.parsedYoutubeId)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.message_type, other.message_type)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.sticker_url, other.sticker_url)) {
            return false;
        }
        if (!helpers.ConversationHelper.isEqual(this.errorType, other.errorType)) {
            return false;
        }
        return true;
    }

    /** A notice of the server (no sender) that offers to open Meet. */
    public boolean isOpenMeetAction() {
        // Both conditions are needed, so a member's message typed open_meet returns false.
        return this.user_id == 0 && "open_meet".equals(this.message_type);
    }

    public boolean isViewingFlashMessage() {
        return this.isViewingFlashMessage;
    }

    public void setAttachedAudio(InboxMediaInfo attached_audio) {
        this.attached_audio = attached_audio;
    }

    public void setAttachedPhoto(InboxPhotoInfo attached_photo) {
        this.attached_photo = attached_photo;
    }

    public void setAttachedVideo(InboxMediaInfo attached_video) {
        this.attached_video = attached_video;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setBlurred(boolean blurred) {
        this.isBlurred = blurred;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setFlashDuration(int flash_duration) {
        this.flash_duration = flash_duration;
    }

    public void setGiphyContent(InboxGiphyContent giphy_content) {
        this.giphy_content = giphy_content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        this.isLocal = local;
    }

    public void setMessageType(String message_type) {
        this.message_type = message_type;
    }

    public void setParsedYoutubeId(boolean yes) {
        this.parsedYoutubeId = yes;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setReported(boolean b) {
        this.isReported = b;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUser(InboxUser user) {
        this.user = user;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setViewedAt(long viewed_at) {
        this.viewed_at = viewed_at;
    }

    public void setViewingFlashMessage(boolean viewingFlashMessage) {
        this.isViewingFlashMessage = viewingFlashMessage;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public InboxMediaInfo getAttachedAudio() {
        return this.attached_audio;
    }

    public InboxPhotoInfo getAttachedPhoto() {
        return this.attached_photo;
    }

    public InboxMediaInfo getAttachedVideo() {
        return this.attached_video;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public String getContent() {
        return this.content;
    }

    public int getConversationId() {
        return this.conversation_id;
    }

    public String getCreatedAt() {
        return this.created_at;
    }

    public int getFlashDuration() {
        return this.flash_duration;
    }

    public InboxGiphyContent getGiphyContent() {
        return this.giphy_content;
    }

    public int getUserId() {
        return user_id;
    }

    public long getId() {
        return this.id;
    }

    public String getMessageType() {
        return this.message_type;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }

    public ArrayList<Integer> getSeenByUserIds() {
        return this.seenByUserIds;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStickerUrl() {
        return this.sticker_url;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public InboxUser getUser() {
        return this.user;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public long getViewedAt() {
        return this.viewed_at;
    }

    public boolean isBlurred() {
        return this.isBlurred;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public boolean isParsedYoutubeId() {
        return this.parsedYoutubeId;
    }

    public boolean isReported() {
        return this.isReported;
    }

    public String getYoutubeId() {
        return this.youtubeId;
    }
}
