/*
 * Holds one user profile as decoded from JSON (Gson annotations) and passed around with Java
 * serialization. It also supplies the list and media helpers that feed screens use.
 * interleaveFeedUsers reorders a fetched batch so users with a primary video are spread among
 * users without one, and it looks at the tail of the already shown list to decide how the batch
 * starts. Media helpers pick a photo before a video by primary id, or a video before a photo by
 * the primary media objects. Interaction setters create the InteractionInfo on first use, so
 * callers need not check for null. The transient fields stay out of both serialization paths and
 * hold device-side state only.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import app.util.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class FeedUser implements Serializable {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, that is 30 minutes; it is an int product widened to long, far
     * below int overflow.
     */
    public static final long VALID_CACHE_TIME_IN_MILLISECONDS = 1000 * 60 * 30;
    public static final int SAY_HI_COUNT_MAX = 10;
    /**
     * Matched against user_status with equalsIgnoreCase by isDeleted, isBanned and isScammed, so
     * "BANNED" and "banned" both count.
     */
    private static final String STATUS_DELETED = "deleted";
    private static final String STATUS_BANNED = "banned";
    private static final String STATUS_SCAMMED = "scammed";
    /**
     * Annotated fields read the given JSON key; unannotated fields such as inbox_user_id or
     * year_of_birth use their own names as keys under Gson's default naming.
     */
    @SerializedName("is_verified")
    private boolean verified;

    @SerializedName("unlock_fan_visible")
    private boolean unlockFanVisible;

    @SerializedName("unlock_who_viewed_me_visible")
    private boolean unlockViewedMeVisible;

    @SerializedName("ethnicities")
    private ArrayList<String> ethnicities;

    @SerializedName("test_mode_info")
    private TestModeInfo testModeInfo;

    @SerializedName("interaction_info")
    private InteractionInfo interactionInfo;
    /**
     * id, inbox_user_id and the name (null read as empty) are the only fields equals compares.
     */
    private int id;
    private int inbox_user_id;

    private boolean isFooter;

    private boolean isHeader;

    private boolean isTempObject;

    private boolean isFlagged;

    private boolean isWatched;

    private boolean isLoading;

    private boolean unview_feed;

    private String gender;

    private String religion_seriousness;

    private String ethnicity;

    private String location;

    private String name;

    private ArrayList<UserPhoto> photos;

    private ArrayList<UserVideo> videos;

    private ArrayList<String> ispeak_languages;

    /**
     * 0 means no primary photo: getDisplayImageUrl skips the photo path when it is 0, and
     * findPrimaryPhoto matches it against UserPhoto ids in photos.
     */
    private int primary_photo_id;

    private int primary_video_id;

    private boolean is_matched;

    private UserSetting user_setting;

    private String religion;

    private boolean reminded;

    /**
     * Kept apart from primary_photo_id: hasPrimaryPhoto and getPrimaryMediaUrl read these objects,
     * while getDisplayImageUrl goes through the ids, so the two can disagree if only one is set.
     */
    private UserPhoto primary_photo;

    private UserVideo primary_video;

    private ArrayList<Label> labels;

    private String user_status;

    private boolean is_online;

    private String like_state;

    private String match_state;

    private boolean favorite;

    private String last_message;

    /** Kept on the device only. */
    private transient long updatedAt;

    /**
     * seen and read, like updatedAt and likeSent, are transient, so Java serialization drops them
     * and Gson skips them by default; they reset to false or 0 after a round trip.
     */
    private transient boolean seen;

    private transient boolean read;

    private String about_you;

    private String education;

    private String occupation;

    private int year_of_birth;

    private long cacheTime;

    private long loadedTime;

    /**
     * Leaves both primary ids at 0, so a user built this way reports no primary media by id until
     * the setters run.
     */
    public FeedUser() {
        this.primary_video_id = 0;
        this.primary_photo_id = 0;
        this.isFlagged = false;
    }

    // Spreads the video users among the photo users, placing up to two photo users before each video user.
    public static ArrayList<FeedUser> interleaveFeedUsers(ArrayList<FeedUser> originList, ArrayList<FeedUser> recentList) {
        // Captured before reordering so the result list can be sized up front, and so the
        // look-back window over recentList matches the batch length.
        int originSize = originList.size();
        Queue<FeedUser> videoUserQueue = new LinkedList<>();
        Queue<FeedUser> photoUserQueue = new LinkedList<>();

        // A user goes to the video queue whenever hasPrimaryVideo is true, even if it also has a
        // photo; each queue keeps the original relative order.
        for (int i = 0; i < originList.size(); i++) {
            if (originList.get(i).hasPrimaryVideo()) {
                videoUserQueue.add(originList.get(i));
            } else {
                photoUserQueue.add(originList.get(i));
            }
        }

        // With only one kind of user there is nothing to interleave, so the same list object comes
        // back unchanged rather than a copy.
        if (photoUserQueue.isEmpty() || videoUserQueue.isEmpty()) {
            return originList;
        }


        // When true, one photo user is placed first so the batch does not start with a video right
        // after the recent list's video-then-photo ending.
        boolean mustPostPhotoBeforeVideo = false;


        // Needs at least three recent users whose last one has a primary photo; if the one before
        // it has a video, the tail ends video, photo and the new batch must lead with a photo.
        if (recentList != null && recentList.size() > 2 && recentList.get(recentList.size() - 1).hasPrimaryPhoto()) {
            if (recentList.get(recentList.size() - 2).hasPrimaryVideo()) {
                mustPostPhotoBeforeVideo = true;
            } else if (recentList.size() >= originSize) {
                Stack<FeedUser> listToCheck = new Stack<>();
                listToCheck.addAll(recentList.subList(recentList.size() - originSize, recentList.size()));
                // Items are popped in pairs (last, beforeLast). The walk stops at the first "last"
                // with a video, or sets the flag when a photo "last" follows a video "beforeLast";
                // with an odd count the final pop has no partner.
                while (!listToCheck.isEmpty()) {
                    FeedUser last = listToCheck.pop();
                    FeedUser beforeLast = null;
                    if (!listToCheck.isEmpty()) beforeLast = listToCheck.pop();
                    if (last.hasPrimaryVideo()) break;
                    if (last.hasPrimaryPhoto()) {
                        if (beforeLast != null && beforeLast.hasPrimaryVideo()) {
                            mustPostPhotoBeforeVideo = true;
                            break;
                        }
                    }
                }
            }
        }


        ArrayList<FeedUser> interleavedList = new ArrayList<>(originSize);

        // poll cannot return null here, because the early return above guarantees at least one
        // photo user.
        if (mustPostPhotoBeforeVideo) {
            interleavedList.add(photoUserQueue.poll());
        }

        // Two photo users go before a video only while more than two remain, so the last two
        // photos wait for the end. Example: P1..P5 and V1, V2 give P1 P2 V1 P3 P4 V2 P5; P1, P2
        // and V1, V2 give V1 V2 P1 P2.
        while (!videoUserQueue.isEmpty()) {
            if (photoUserQueue.size() > 2) {
                interleavedList.add(photoUserQueue.poll());
                interleavedList.add(photoUserQueue.poll());
            }
            interleavedList.add(videoUserQueue.poll());
        }
        // Leftover photo users go last in queue order; every user of originList ends up exactly
        // once in the result.
        interleavedList.addAll(photoUserQueue);

        return interleavedList;
    }

    /**
     * Returns the first non-null photo whose id equals primary_photo_id, or null when photos is
     * null or holds no match; findPrimaryVideo does the same over videos.
     */
    private UserPhoto findPrimaryPhoto() {
        if (photos != null) {
            for (UserPhoto photo : photos) {
                if (photo != null && photo.getId() == primary_photo_id) {
                    return photo;
                }
            }
        }
        return null;
    }

    private UserVideo findPrimaryVideo() {
        if (videos != null) {
            for (UserVideo video : videos) {
                if (video != null && video.getId() == primary_video_id) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * A primary photo wins over a primary video. Each is used only when its id is non-zero and its
     * display URL is non-empty; otherwise the result is "" and never null.
     */
    public String getDisplayImageUrl() {
        if (getPrimaryPhotoId() != 0 && !TextUtils.isEmpty(UserPhoto.getDisplayUrl(findPrimaryPhoto()))) {
            return UserPhoto.getDisplayUrl(findPrimaryPhoto());
        } else if (getPrimaryVideoId() != 0 && !TextUtils.isEmpty(UserVideo.getDisplayUrl(findPrimaryVideo()))) {
            return UserVideo.getDisplayUrl(findPrimaryVideo());
        }
        return "";
    }

    /**
     * Creates an empty InteractionInfo first, so the say-hi state can be set on a user decoded
     * without interaction data.
     */
    public void setInteractionSayHi(boolean sayHi) {
        if (interactionInfo == null) {
            interactionInfo = new InteractionInfo();
        }
        interactionInfo.setSaidHi(sayHi);
    }

    /**
     * A missing InteractionInfo counts as no interaction.
     */
    public boolean hasInteraction() {
        return interactionInfo != null ? interactionInfo.isInteracted() : false;
    }

    /**
     * Unlike getDisplayImageUrl this prefers the video, and it reads the primary media objects
     * rather than the ids; "" when neither is set.
     */
    public String getPrimaryMediaUrl() {
        if (primary_video != null) {
            return primary_video.getUrl();
        } else if (primary_photo != null) {
            return primary_photo.getUrl();
        }
        return "";
    }

    public boolean isSaidHi() {
        return interactionInfo != null && interactionInfo.isSaidHi();
    }

    /**
     * Compares shown profile content, not identity: name, birth year, location, interaction info
     * and both unlock flags. otherUser must not be null, since its fields are read directly.
     */
    public boolean isSameProfileAs(FeedUser otherUser) {
        return AppUtils.objectsEqual(name, otherUser.name)
                && year_of_birth == otherUser.year_of_birth
                && AppUtils.objectsEqual(location, otherUser.location)
                && AppUtils.objectsEqual(interactionInfo, otherUser.interactionInfo)
                && AppUtils.objectsEqual(unlockFanVisible, otherUser.unlockFanVisible)
                && AppUtils.objectsEqual(unlockViewedMeVisible, otherUser.unlockViewedMeVisible);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FeedUser)) {
            return false;
        }
        FeedUser user = (FeedUser) obj;
        // A null name and an empty name count as equal through getNameOrEmpty. hashCode is
        // inherited from Object.
        return this.id == user.getId()
                && this.inbox_user_id == user.getInboxUserId()
                && AppUtils.objectsEqual(getNameOrEmpty(), user.getNameOrEmpty());
    }

    public int getAge() {
        // Uses only the calendar year, so it counts birthdays not yet reached this year; a
        // year_of_birth of 0 yields the current year itself.
        return Calendar.getInstance().get(Calendar.YEAR) - year_of_birth;
    }

    /**
     * A null or empty location both fall back to alternativeTxt.
     */
    public String getLocationOrDefault(String alternativeTxt) {
        if (!TextUtils.isEmpty(getLocation())) {
            return getLocation();
        } else {
            return alternativeTxt;
        }
    }

    public void setInteractionFlag(boolean flagged) {
        if (interactionInfo == null) {
            interactionInfo = new InteractionInfo();
        }
        interactionInfo.setFlagged(flagged);
    }

    public String getName() {
        return name;
    }

    /**
     * Turns a null name into "", which equals relies on.
     */
    public String getNameOrEmpty() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    /**
     * The primary video argument comes before the primary photo one, the reverse of the id
     * arguments; gender, ethnicity and the other unlisted fields keep their defaults.
     */
    public FeedUser(int id, int inbox_user_id, boolean isFlagged, boolean isWatched, String location, String name, ArrayList<UserPhoto> photos, int primary_photo_id, int primary_video_id, boolean is_matched, ArrayList<UserVideo> videos, String religion, UserVideo primaryVideo, UserPhoto primaryPhoto, ArrayList<Label> aboutLabels, String userStatus, String aboutYou, String education, String occupation, int yearOfBirth, long cacheTime, UserSetting userSetting, InteractionInfo interactionInfo, boolean is_verified, boolean unlockFanVisible, boolean unlockViewedMeVisible) {
        this.id = id;
        this.inbox_user_id = inbox_user_id;
        this.isFlagged = isFlagged;
        this.isWatched = isWatched;
        this.location = location;
        this.name = name;
        this.photos = photos;
        this.primary_photo_id = primary_photo_id;
        this.primary_video_id = primary_video_id;
        this.is_matched = is_matched;
        this.videos = videos;
        this.religion = religion;
        this.primary_photo = primaryPhoto;
        this.primary_video = primaryVideo;
        this.labels = aboutLabels;
        this.user_status = userStatus;
        this.about_you = aboutYou;
        this.education = education;
        this.occupation = occupation;
        this.year_of_birth = yearOfBirth;
        this.cacheTime = cacheTime;
        this.user_setting = userSetting;
        this.interactionInfo = interactionInfo;
        this.verified = is_verified;
        this.unlockFanVisible = unlockFanVisible;
        this.unlockViewedMeVisible = unlockViewedMeVisible;
    }

    /**
     * A null user_status gives false here, as in isBanned and isDeleted, because
     * equalsIgnoreCase(null) is false.
     */
    public boolean isScammed() {
        return STATUS_SCAMMED.equalsIgnoreCase(user_status);
    }

    public String getReligion() {
        return this.religion;
    }

    public ArrayList<UserVideo> getVideos() {
        return this.videos;
    }

    public int getYearOfBirth() {
        return this.year_of_birth;
    }

    public boolean isBanned() {
        return STATUS_BANNED.equalsIgnoreCase(user_status);
    }

    public boolean isDeleted() {
        return STATUS_DELETED.equalsIgnoreCase(user_status);
    }

    public boolean isFlagged() {
        return this.isFlagged;
    }

    public boolean isFooter() {
        return this.isFooter;
    }

    public boolean isHeader() {
        return this.isHeader;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public boolean isWatched() {
        return this.isWatched;
    }

    /**
     * True only when the photos list exists and primary_photo is set; it does not check that the
     * primary photo is inside the list or that primary_photo_id is non-zero.
     */
    public boolean hasPrimaryPhoto() {
        return (getPhotos() == null || getPrimaryPhoto() == null) ? false : true;
    }

    public void setYearOfBirth(int yearOfBirth) {
        this.year_of_birth = yearOfBirth;
    }

    public boolean isReminded() {
        return this.reminded;
    }

    public boolean isTempObjectFlag() {
        return this.isTempObject;
    }

    public boolean isUnlockFanVisible() {
        return this.unlockFanVisible;
    }

    public boolean isUnlockViewedMeVisible() {
        return this.unlockViewedMeVisible;
    }

    public boolean isUnviewFeed() {
        return this.unview_feed;
    }

    public boolean isVerified() {
        return this.verified;
    }

    /**
     * Same rule for video; interleaveFeedUsers sorts users into its queues with this test.
     */
    public boolean hasPrimaryVideo() {
        return (getVideos() == null || getPrimaryVideo() == null) ? false : true;
    }

    public boolean isMatched() {
        return this.is_matched;
    }

    public void setAboutYou(String aboutYou) {
        this.about_you = aboutYou;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAboutYou() {
        return this.about_you;
    }

    public void setEthnicities(ArrayList<String> ethnicities) {
        this.ethnicities = ethnicities;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public void setFlagged(boolean flagged) {
        this.isFlagged = flagged;
    }

    public void setFooter(boolean footer) {
        this.isFooter = footer;
    }

    public String getEducation() {
        return this.education;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public ArrayList<String> getEthnicities() {
        return this.ethnicities;
    }

    public void setHeader(boolean header) {
        this.isHeader = header;
    }

    public String getEthnicity() {
        return this.ethnicity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGender() {
        return this.gender;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inbox_user_id = inboxUserId;
    }

    public int getId() {
        return this.id;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    public int getInboxUserId() {
        return this.inbox_user_id;
    }

    public void setMatched(boolean matched) {
        this.is_matched = matched;
    }

    public InteractionInfo getInteractionInfo() {
        return this.interactionInfo;
    }

    public void setIspeakLanguages(ArrayList<String> ispeakLanguages) {
        this.ispeak_languages = ispeakLanguages;
    }

    public ArrayList<String> getIspeakLanguages() {
        return this.ispeak_languages;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public ArrayList<Label> getLabels() {
        return this.labels;
    }

    public long getLoadedTime() {
        return this.loadedTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOccupation() {
        return this.occupation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<UserPhoto> getPhotos() {
        return this.photos;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public UserPhoto getPrimaryPhoto() {
        return this.primary_photo;
    }

    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }

    public int getPrimaryPhotoId() {
        return this.primary_photo_id;
    }

    public void setPrimaryPhoto(UserPhoto primaryPhoto) {
        this.primary_photo = primaryPhoto;
    }

    public UserVideo getPrimaryVideo() {
        return this.primary_video;
    }

    public void setPrimaryPhotoId(int primaryPhotoId) {
        this.primary_photo_id = primaryPhotoId;
    }

    public int getPrimaryVideoId() {
        return this.primary_video_id;
    }

    public void setPrimaryVideo(UserVideo primaryVideo) {
        this.primary_video = primaryVideo;
    }

    public void setPrimaryVideoId(int primaryVideoId) {
        this.primary_video_id = primaryVideoId;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getReligionSeriousness() {
        return this.religion_seriousness;
    }

    public void setReligionSeriousness(String religionSeriousness) {
        this.religion_seriousness = religionSeriousness;
    }

    public TestModeInfo getTestModeInfo() {
        return this.testModeInfo;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    public UserSetting getUserSetting() {
        return this.user_setting;
    }

    public String getUserStatus() {
        return this.user_status;
    }

    public void setTempObject(boolean tempObject) {
        this.isTempObject = tempObject;
    }

    public void setTestModeInfo(TestModeInfo testModeInfo) {
        this.testModeInfo = testModeInfo;
    }

    public void setUnlockFanVisible(boolean unlockFanVisible) {
        this.unlockFanVisible = unlockFanVisible;
    }

    public void setUnlockViewedMeVisible(boolean unlockViewedMeVisible) {
        this.unlockViewedMeVisible = unlockViewedMeVisible;
    }

    public void setUnviewFeed(boolean unviewFeed) {
        this.unview_feed = unviewFeed;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.user_setting = userSetting;
    }

    public void setUserStatus(String userStatus) {
        this.user_status = userStatus;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVideos(ArrayList<UserVideo> videos) {
        this.videos = videos;
    }

    public void setWatched(boolean watched) {
        this.isWatched = watched;
    }

    public boolean isOnline() {
        return is_online;
    }

    public void setOnline(boolean online) {
        this.is_online = online;
    }

    /** The account status (user_status), e.g. "deleted" or "banned". */
    public String getStatus() {
        return user_status;
    }

    /**
     * Writes the same user_status field as setUserStatus, so both pairs of accessors and the
     * status checks see one value.
     */
    public void setStatus(String status) {
        this.user_status = status;
    }

    public String getLikeState() {
        return like_state;
    }

    public void setLikeState(String likeState) {
        this.like_state = likeState;
    }

    public String getMatchState() {
        return match_state;
    }

    public void setMatchState(String matchState) {
        this.match_state = matchState;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getLastMessage() {
        return last_message;
    }

    public void setLastMessage(String lastMessage) {
        this.last_message = lastMessage;
    }

    /** When the device last stored this user; 0 while it is not stored. */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Any value above 0 counts as stored; 0 or a negative value counts as not stored.
     */
    public boolean isSaved() {
        return updatedAt > 0;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isLiked() {
        return interactionInfo != null && interactionInfo.isLiked();
    }

    /**
     * Creates InteractionInfo on demand, as the other interaction setters do, so isLiked
     * afterwards reads the stored value.
     */
    public void setLiked(boolean liked) {
        if (interactionInfo == null) {
            interactionInfo = new InteractionInfo();
        }
        interactionInfo.setLiked(liked);
    }

    /**
     * Height comes as two separate strings from the heightMajor and heightMinor keys; neither is
     * parsed here.
     */
    @SerializedName("height_major")
    private String heightMajor;

    @SerializedName("height_minor")
    private String heightMinor;

    /** Sent to testers only. */
    @SerializedName("meet_score")
    private MeetScore meetScore;

    /** Set once this device has sent the user a like. */
    private transient boolean likeSent;

    public String getHeightMajor() {
        return heightMajor;
    }

    public String getHeightMinor() {
        return heightMinor;
    }

    public MeetScore getMeetScore() {
        return meetScore;
    }

    public boolean isLikeSent() {
        return likeSent;
    }

    public void setLikeSent(boolean likeSent) {
        this.likeSent = likeSent;
    }

    /** How well the user matched the viewer in the meet ranking (test mode). */
    public static class MeetScore implements Serializable {
        /**
         * Left at 0.0 when the JSON omits it.
         */
        private double score;

        public double getScore() {
            return score;
        }
    }
}
