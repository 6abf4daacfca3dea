/*
 * Keeps one signed-in user's photo verification state in LiveData and drives two flows: uploading
 * a selfie and ending the session. The constructor seeds the result from the session user and
 * registers with EventBus, and onCleared undoes both. While registered, the two onEvent handlers
 * update state on the main thread. An upload is a request through ApiManager whose success hands
 * the file to MediaUploadJob, and loading stays true until that job's UploadVerifyPhotoEvent
 * arrives. Log-out and account deletion share endSession, each reporting through its own error
 * LiveData.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UploadVerifyPhotoEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.net.jobs.MediaUploadJob;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import app.api.ApiManager;
import app.session.UserSession;
import app.util2.FileHelper;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The photo verification of the signed-in user (VerifyPhotoActivity and PhotoVerifyFragment share
 * it): its state, the selfie's upload (POST /v7/verification_photos, then MediaUploadJob's S3
 * upload), and the channel's log-out and delete-account ways out.
 */
public class VerificationViewModel extends AndroidViewModel {
    /**
     * Stays unset until a session user exists or an event arrives; each source replaces the whole
     * value.
     */
    private final MutableLiveData<VerificationResult> verificationResult = new MutableLiveData<>();
    /**
     * True from the start of an upload or session call until it ends. For an upload it is cleared
     * only on request failure or in onEvent(UploadVerifyPhotoEvent).
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /** null when the selfie was uploaded. */
    private final MutableLiveData<Throwable> uploadError = new MutableLiveData<>();
    /** null when the user was logged out. */
    private final MutableLiveData<Throwable> submitErrors = new MutableLiveData<>();
    /** null when the account was deleted. */
    private final MutableLiveData<Throwable> statusErrors = new MutableLiveData<>();
    /**
     * Holds the upload and session subscriptions so onCleared can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read when the upload request succeeds, not when uploadPhoto is called, so a later
     * setPendingChannel still reaches the job. A null value is sent as an empty string.
     */
    private String pendingChannel;
    /**
     * The last path given to uploadPhoto, kept even if that request then fails.
     */
    private String photoPath;

    public VerificationViewModel(@NonNull Application application) {
        super(application);
        User user = UserSession.getInstance().getUser2();
        // With no session user the result stays unset, and observers see nothing until an event
        // sets it.
        if (user != null) {
            verificationResult.setValue(user.getVerificationResult());
        }
        // Pairs with the unregister in onCleared; without it, neither onEvent handler would ever
        // run.
        EventBus.getDefault().register(this);
    }

    public LiveData<VerificationResult> getVerificationResult() {
        return verificationResult;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Throwable> getUploadError() {
        return uploadError;
    }

    public LiveData<Throwable> getSubmitErrors() {
        return submitErrors;
    }

    public LiveData<Throwable> getStatusErrors() {
        return statusErrors;
    }

    public String getPendingChannel() {
        return pendingChannel;
    }

    public void setPendingChannel(String pendingChannel) {
        this.pendingChannel = pendingChannel;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isVerified() {
        // Reads the session on every call, so it follows user changes without needing an event.
        User user = UserSession.getInstance().getUser2();
        return user != null && user.isVerified();
    }

    /** The sample pose the selfie copies. */
    public String getUserIdentifier() {
        User user = UserSession.getInstance().getUser2();
        return user == null ? null : user.getSamplePhotoUrl();
    }

    /** Whether the channel lets a user log out from here. */
    public boolean isChannelHidden() {
        User user = UserSession.getInstance().getUser2();
        return user != null && user.getChannelSetting() != null && user.getChannelSetting().isAllowToLogoutWhenVerifyingPhoto();
    }

    /** Whether the channel lets a user delete the account from here. */
    public boolean isTitleVisible() {
        User user = UserSession.getInstance().getUser2();
        return user != null && user.getChannelSetting() != null && user.getChannelSetting().isAllowToDeleteAccountWhenVerifyingPhoto();
    }

    public void uploadPhoto(String path, String fileName) {
        User user = UserSession.getInstance().getUser2();
        // Without a session user it returns before touching photoPath, loading or any LiveData.
        if (user == null) {
            return;
        }
        photoPath = path;
        File file = new File(path);
        // A null fileName falls back to the file's own name, so a path ending in selfie.jpg sends
        // selfie.jpg.
        String name = fileName != null ? fileName : file.getName();
        UploadMedia uploadMedia = new UploadMedia(getApplication());
        uploadMedia.setName(name);
        uploadMedia.setFileType(FileHelper.getMimeType(file));
        // File.length() returns 0 for a missing file, so the size sent is 0 rather than an error
        // being raised here.
        uploadMedia.setFileSize(file.length());
        uploadMedia.setSamplePhotoUrl(getUserIdentifier());
        loading.setValue(true);
        // On success only the job is enqueued, and loading is left true for
        // onEvent(UploadVerifyPhotoEvent) to clear.
        disposables.add(ApiManager.getInstance().requestUploadVerifiedPhoto(uploadMedia)
                .subscribe(response -> MediaUploadJob.enqueuePhotoUploadFrom(response.getPhoto().getId(), name, path,
                        response.getPreSignedPost(), pendingChannel == null ? "" : pendingChannel),
                        throwable -> {
                            loading.setValue(false);
                            uploadError.setValue(throwable);
                        }));
    }

    /** The S3 upload's end (MediaUploadJob): the user's state is "available" once it succeeded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadVerifyPhotoEvent event) {
        // Clears loading for success and failure alike; the event's error is null on success.
        loading.setValue(false);
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            // Refreshes from the stored session user rather than from anything carried by the
            // event.
            verificationResult.setValue(user.getVerificationResult());
        }
        uploadError.setValue(event.getError());
    }

    /** Approved or rejected (realtime). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerificationPhotoEvent event) {
        // Replaces the result regardless of what the session user currently holds.
        verificationResult.setValue(event.getVerification());
    }

    /** Logs out (the channel's way out of a required verification). */
    public void refreshVerification() {
        // Errors from either the log-out call or the session clearing arrive in submitErrors.
        endSession(ApiManager.getInstance().logout(), submitErrors);
    }

    /** Deletes the account. */
    public void requestStatus() {
        User user = UserSession.getInstance().getUser2();
        // With no session user there is no call, and loading is left unchanged.
        if (user == null) {
            return;
        }
        endSession(ApiManager.getInstance().deleteAccount(user.getId()), statusErrors);
    }

    /** Runs the server call, then clears the session; the result (null: done) goes to result. */
    private void endSession(Completable call, MutableLiveData<Throwable> result) {
        loading.setValue(true);
        // clearSession is subscribed only after the server call completes. A failed call skips it,
        // and its error goes to result.
        disposables.add(call.andThen(TwineApplication.getInstance().clearSession())
                .subscribe(() -> {
                    loading.setValue(false);
                    result.setValue(null);
                }, throwable -> {
                    loading.setValue(false);
                    result.setValue(throwable);
                }));
    }

    @Override
    protected void onCleared() {
        // Stops event delivery to a cleared model. clear() disposes pending calls, so their
        // callbacks no longer write to LiveData.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }
}
