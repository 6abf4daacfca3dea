/*
 * Static helpers used across the app's screens: one-shot layout and pre-draw callbacks, badge
 * text, drawable and switch tinting, intents for the store, app settings and email, text checks
 * and highlighting, identifiers, hashing and cache-directory access. Methods keep no state between
 * calls; the only shared objects are the static executor, handler and compiled patterns.
 * Restarting goes through a chain: resetApp logs an event and calls relaunchApp, which calls
 * relaunch with the rating flag off, and relaunch either restarts the process or reopens the
 * splash screen. getCacheDirectoryPath and clearCache both build on getCacheDirectory.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.appodeal.ads.NativeAd;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;
import com.mingle.twine.models.TwineConstants;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.dialog.FeedbackOptionsDialogFragment;
import app.analytics.AnalyticsLogger;
import app.util2.Logger;
import app.text.TypefaceSpan;
import app.parser.ParsedItem;
import app.parser.TextParser;
import colors.ColorUtils;

import org.jetbrains.annotations.Contract;

import retrofit2.HttpException;

public class AppUtils {

    /**
     * One cached pool is shared by every runInBackground call. Threads are made on demand and
     * reused when idle, so many short tasks don't each start a new thread, and tasks run in no
     * fixed order.
     */
    private static final ExecutorService ASYNC_TASK_EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25})+");

    /**
     * Used with matches(), so the leading and trailing .* let the digit sit anywhere in the
     * string.
     */
    private static final Pattern DIGIT = Pattern.compile(".*[0-9].*");

    /**
     * True when at least one character is not an ASCII digit; an empty string has no such
     * character and does not match.
     */
    private static final Pattern NOT_DIGIT = Pattern.compile(".*[^0-9].*");

    /**
     * Tries the store app's market: link first. When no installed app can handle it,
     * ActivityNotFoundException sends the user to the web page for the same package instead.
     */
    public static void openPlayStore(Context context) {
        final String appPackageName = "com.innovate.RussianSocial";
        try {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store in its own task, not kept
            // once the user leaves it, instead of stacking it on this app's task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Defers the caller's listener until the first global layout in which the view has a non-zero
     * measured width and height; layouts where either is zero leave the wrapper registered and
     * keep waiting. A null view or listener, or an observer that is no longer alive, means nothing
     * is registered and the listener never runs.
     */
    public static void runOnGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener headerLayoutListener) {
        if (view == null) {
            return;
        }
        if (headerLayoutListener == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The wrapper is removed before the caller's listener runs, so a layout that
                    // the callback itself triggers does not call it a second time.
                    if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                        // Remove this listener now that we're done with it.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        headerLayoutListener.onGlobalLayout();
                    }
                }
            });
        }
    }

    /**
     * Logs the reset event first, then restarts the whole process through relaunchApp(true).
     */
    public static void resetApp() {
        AnalyticsLogger.logResetApp();
        AppUtils.relaunchApp(true);
    }

    /**
     * Shows 1 to 99 as digits and anything above as the max-count string (100 gives that string).
     * Zero or negative counts hide the badge with INVISIBLE, so it keeps its space in the layout.
     */
    public static void setBadgeCount(TextView textBadge, long count) {
        if (textBadge == null) {
            return;
        }
        if (count > 0) {
            textBadge.setVisibility(View.VISIBLE);
            if (count <= 99) {
                textBadge.setText(String.valueOf(count));
            } else {
                textBadge.setText(textBadge.getContext().getString(R.string.tw_badge_count_max));
            }
        } else {
            textBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pre-draw counterpart of runOnGlobalLayout: waits for the first pass with a non-zero measured
     * size, removes the wrapper, then calls the listener once.
     */
    public static void runOnPreDraw(View view, ViewTreeObserver.OnPreDrawListener preDrawListener) {
        if (view == null) {
            return;
        }
        if (preDrawListener == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                        // Remove this listener now that we're done with it.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        preDrawListener.onPreDraw();
                    }
                    // Always returns true so the frame draws even while waiting; the boolean from
                    // the caller's listener is ignored and cannot cancel the draw.
                    return true;
                }
            });
        }
    }

    /**
     * Uses the application instance as the context, so the activity start needs
     * FLAG_ACTIVITY_NEW_TASK. With clearTask the whole process is restarted through
     * ProcessPhoenix; otherwise the splash screen is started on a fresh task, with CLEAR_TASK
     * dropping every activity the app had open.
     */
    public static void relaunch(boolean clearTask, boolean isFromRating) {
        Context context = TwineApplication.getInstance();
        if (clearTask) {    // restart application
            ProcessPhoenix.triggerRebirth(context);
        } else {    // go to main screen
            Intent i = new Intent(context, SplashScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The splash screen receives isFromRating under the key is_rating_app; relaunchApp
            // always passes false.
            i.putExtra("is_rating_app", isFromRating);
            context.startActivity(i);
        }
    }

    /**
     * Sets one color on the drawable by its type: shape, gradient and color drawables are mutated
     * and recolored directly, state lists and ripples are walked recursively, and any other type
     * only logs a warning. Any exception, such as a failed cast, is caught and printed, so the
     * caller never sees a failure and the drawable may be left partly tinted.
     */
    public static void tintDrawable(int color, Drawable background) {
        try {
            // mutate() before each change gives this drawable its own state, so other drawables
            // loaded from the same resource keep their color.
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background.mutate()).getPaint().setColor(color);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background.mutate()).setColor(color);
            } else if (background instanceof StateListDrawable) {
                // A state list is tinted through the children of its container state, with one
                // recursive call per non-null child; the container itself is not mutated here.
                Drawable[] drawableContainerChildren = ((DrawableContainer.DrawableContainerState) background.getConstantState()).getChildren();
                for (Drawable child : drawableContainerChildren) {
                    if (child != null) {
                        tintDrawable(color, child);
                    }
                }
            } else if (background instanceof RippleDrawable) {
                // Each ripple layer is tinted first, then the ripple color itself is replaced.
                int count = ((RippleDrawable) background).getNumberOfLayers();
                for (int i = 0; i < count; i++) {
                    tintDrawable(color, ((RippleDrawable) background).getDrawable(i));
                }
                int rippleColor = ColorUtils.withAlpha(color, 0.5f);
                // A ColorStateList takes the first state set that matches, so the empty default
                // set must stay last. Pressed and focused get rippleColor, built by
                // ColorUtils.withAlpha with 0.5f, and every other state gets the plain color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{android.R.attr.state_focused}, // focused,
                        new int[]{} // default
                };
                int[] colors = new int[]{
                        rippleColor, // pressed
                        rippleColor, // focused,
                        color// default
                };
                ColorStateList stateList = new ColorStateList(states, colors);
                ((RippleDrawable) background.mutate()).setColor(stateList);
            } else {
                Logger.warn(AppUtils.class.getSimpleName(), "Not a valid background type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color argument is a color resource id, resolved with ContextCompat before use. Checked
     * state uses that color for both thumb and track; unchecked uses the theme's
     * colorSwitchThumbNormal for the thumb and colorForeground for the track, read through
     * resolveThemeColor.
     */
    @SuppressLint("PrivateResource")
    public static void tintSwitch(Context mContext, SwitchCompat switchCompat, int color) {
        int colorResource = ContextCompat.getColor(mContext, color);
        // The unchecked entry comes first, and both ColorStateLists below share these state sets,
        // so each colors array must keep the same unchecked-then-checked order.
        int[][] thumbStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };
        int[] thumbColors = new int[]{
                resolveThemeColor(mContext, R.attr.colorSwitchThumbNormal),
                colorResource
        };

        int[] trackColors = new int[]{
                resolveThemeColor(mContext, android.R.attr.colorForeground),
                colorResource
        };
        // The track drawable takes the track colours and the thumb drawable the thumb colours.
        DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.getTrackDrawable()),
                new ColorStateList(thumbStates, trackColors));
        DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.getThumbDrawable()),
                new ColorStateList(thumbStates, thumbColors)
        );
    }

    /**
     * Opens the system app-details screen for the package named in the data URI; a null activity
     * does nothing. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
     * stack and the recent tasks.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:com.innovate.RussianSocial"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Uses matches(), so the whole string must fit VALID_EMAIL_ADDRESS_REGEX; any text around an
     * address makes it fail.
     */
    public static boolean isValidEmail(String email) {
        return VALID_EMAIL_ADDRESS_REGEX.matcher(email).matches();
    }

    /**
     * Read, change, write back: the consumer edits the view's current params and setLayoutParams
     * makes the view take them up in its next layout. The consumer is a raw type, so it receives
     * the params as whatever subclass the parent created, with no check.
     */
    public static void applyLayoutParams(View view, LayoutParamsConsumer consumer) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        consumer.apply(layoutParams);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Deletes the direct entries of the directory chosen by getCacheDirectory. File.delete does
     * not remove a directory that still has contents, so non-empty subfolders stay.
     */
    public static void clearCache(Context context) {
        File dir = getCacheDirectory(context);
        File[] files = dir.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * To compare two {@link NativeAd} objects.
     * We can improve this method more.
     *
     * @param a native ad 1.
     * @param b native ad 2.
     * @return true -> two {@link NativeAd} are the same.
     */
    public static boolean isSameNativeAd(NativeAd a, NativeAd b) {
        // Two nulls count as the same ad and exactly one null as different; otherwise title and
        // call-to-action are compared with objectsEqual and ratings with ==.
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return objectsEqual(a.getTitle(), b.getTitle())
                && objectsEqual(a.getCallToAction(), b.getCallToAction())
                && a.getRating() == b.getRating();
    }

    /**
     * To find a substring, ignore case.
     *
     * @param str         input text to search.
     * @param searchedStr sub text.
     * @return true -> if sub text is founded in the input text.
     */
    public static boolean containsIgnoreCase(String str, String searchedStr) {
        if (str == null || searchedStr == null) {
            return false;
        }
        final int length = searchedStr.length();
        // An empty search text counts as found in any non-null string.
        if (length == 0) {
            return true;
        }
        // Tries each start index from the last one where the search text fits, str.length() -
        // length, down to 0. For "Hello" and "LL" the loop starts at 3, fails there and matches at
        // 2. If the search text is longer than str the loop never runs and the result is false.
        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchedStr, 0, length)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same resource string serves as the clip label and the toast text. Any failure is caught
     * and its message shown in a short toast instead.
     */
    public static void copyToClipboard(Context context, String copiedText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getString(R.string.tw_copied_to_clipboard), copiedText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getString(R.string.tw_copied_to_clipboard), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mail addresses;
     * subject and body go in as extras. If no app can take it, a short toast says so.
     */
    public static void sendEmail(Context context, String email, String title, String message) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + email));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns viewText as a builder with a new TypefaceSpan over each place a highlight string
     * occurs. A null typeface or an empty list of highlights returns the plain text, and null
     * highlight entries are skipped.
     */
    public static SpannableStringBuilder highlightText(String viewText, Typeface typeface, String... highlightTexts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(viewText);
        if (highlightTexts == null || highlightTexts.length <= 0 || typeface == null) {
            return builder;
        }
        for (String highlightText : highlightTexts) {
            if (highlightText == null || viewText == null) {
                continue;
            }
            int startIndex = viewText.indexOf(highlightText);
            while (startIndex >= 0) {
                // A new span instance is created for each match, since setSpan on a span already
                // attached would move it.
                TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                builder.setSpan(typefaceSpan, startIndex, startIndex + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching again from startIndex + 1 rather than past the match also finds
                // overlapping matches: in "aaa" the text "aa" gets spans at 0 and 1.
                startIndex = viewText.indexOf(highlightText, startIndex + 1);
            }
        }
        return builder;
    }

    /**
     * From API 24 the two-argument call is used, and FROM_HTML_MODE_LEGACY keeps the parsing
     * behaviour of the one-argument call used below that level.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Draws 20 characters from the 62-character alphabet with java.util.Random, then appends the
     * current time in milliseconds, so the result is 20 random characters followed by the
     * timestamp digits.
     */
    public static String randomString() {
        String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY0123456789";
        int sizeStr = 20;
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();

        for (int i = 0; i < sizeStr; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));

        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    public static void runInBackground(Runnable runnable) {
        ASYNC_TASK_EXECUTOR.execute(runnable);
    }

    /**
     * Counts below 99 come back as digits, 99 and above as the max-count string: 98 gives "98", 99
     * gives the string.
     */
    public static String formatBadgeCount(Context context, int count) {
        if (count < 99) {
            return String.valueOf(count);
        }
        return context.getString(R.string.tw_badge_count_max);
    }

    /**
     * Shortcut for relaunch with isFromRating false.
     */
    public static void relaunchApp(boolean clearTask) {
        relaunch(clearTask, false);
    }

    /**
     * Returns the text of the single item TextParser yields for the name, or an empty string when
     * the name is empty, parsing returns null, or the items are null, several, none or a null
     * entry.
     */
    public static String getSingleEntryName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        TextParser parser = TextParser.parse(name, false);
        if (parser != null) {
            List<ParsedItem> items = parser.getItems();
            return items != null && items.size() == 1 && items.get(0) != null
                    ? items.get(0).getText()
                    : "";
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A missing or empty ANDROID_ID gives a random UUID; otherwise the result is the current
        // time in milliseconds, a hyphen and ANDROID_ID, so calls at different times give
        // different values.
        return deviceId == null || TextUtils.isEmpty(deviceId)
                ? UUID.randomUUID().toString() : System.currentTimeMillis() + "-" + deviceId;
    }

    /**
     * Returns the external cache directory, or the internal one when the external one is unavailable.
     */
    public static File getCacheDirectory(Context context) {
        // A null context returns null.
        if (context == null) {
            return null;
        }
        try {
            return context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        } catch (Exception e) {
            // Any exception from the external lookup falls back to the internal cache directory.
            return context.getCacheDir();
        }
    }

    /**
     * Resolves a theme attribute to a color int. An integer-typed value such as a #RRGGBB literal
     * is returned as is; a string-typed value carries a resource id, as when the attribute points
     * at a color resource file, which is loaded through Resources.getColor. An unresolved
     * attribute or any other type gives Color.TRANSPARENT.
     */
    public static int resolveThemeColor(Context context, int attrID) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attrID, tv, true)) {
            if (tv.type >= TypedValue.TYPE_FIRST_INT && tv.type <= TypedValue.TYPE_LAST_INT) {
                return tv.data;
            } else if (tv.type == TypedValue.TYPE_STRING) {
                return context.getResources().getColor(tv.resourceId);
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * Only HttpException is shown; any other throwable is ignored. The dialog text comes from the
     * app's Retrofit helper when it yields text, else from the exception's own message, under the
     * error title.
     */
    public static void showHttpError(Context context, Throwable e) {
        if (e instanceof HttpException) {
            TwineApplication application = TwineApplication.getInstance();
            String errorMessage = application.getRetrofitHelper().getErrorMessage(e);
            if (!TextUtils.isEmpty(errorMessage)) {
                DialogUtils.showTextInputDialog(context, context.getString(R.string.tw_error), errorMessage, null);
            } else {
                DialogUtils.showTextInputDialog(context, context.getString(R.string.tw_error), e.getMessage(), null);
            }
        }
    }

    /**
     * Checked with NOT_DIGIT: "123" gives false, "12a" true, "" false.
     */
    public static boolean containsNonDigits(final String inputStr) {
        return NOT_DIGIT.matcher(inputStr).matches();
    }

    /**
     * \p{L} matches a letter of any script, so Cyrillic or accented letters count while digits and
     * punctuation don't. Unlike the other checks, the pattern is compiled on each call.
     */
    public static boolean containsLetter(final String inputStr) {
        return inputStr.matches(".*\\p{L}.*");
    }

    /**
     * Checked with DIGIT: "abc1" gives true, "abc" false.
     */
    public static boolean containsDigit(final String inputStr) {
        return DIGIT.matcher(inputStr).matches();
    }

    /**
     * The same instance or two nulls count as equal, one null or different sizes as not. Otherwise
     * both lists are sorted in place, so callers see them reordered, then compared element by
     * element: [2, 1] and [1, 2] are equal. Both lists must be modifiable.
     */
    public static <T extends Comparable<? super T>> boolean listsEqualIgnoreOrder(List<T> list1, List<T> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        Collections.sort(list1);
        Collections.sort(list2);
        return list1.equals(list2);
    }

    /**
     * The contract tells static analysis that a null argument always yields true.
     */
    @Contract("null->true")
    public static boolean isNullOrEmpty(Collection<?> data) {
        return data == null || data.isEmpty();
    }

    public static <T> boolean objectsEqual(T a, T b) {
        // Two nulls are equal; otherwise a.equals(b) decides, which by the equals contract gives
        // false for a null b.
        return a == null && b == null || a != null && a.equals(b);
    }

    /**
     * Only a FragmentActivity that is neither finishing nor destroyed counts as alive; a plain
     * Activity, an application context or null gives false.
     */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return !activity.isDestroyed();
        }
        return false;
    }

    /**
     * Looks the string up in TwineConstants.GENDER_MAP and unboxes the result to int;
     * lookingForGenderToCode does the same with GENDER_LOOKING_FOR_MAP.
     */
    public static int genderToCode(String genderStr) {
        return TwineConstants.GENDER_MAP.get(genderStr);
    }

    public static int lookingForGenderToCode(String genderStr) {
        return TwineConstants.GENDER_LOOKING_FOR_MAP.get(genderStr);
    }

    /**
     * Callback for applyLayoutParams; T lets a caller work with a specific LayoutParams subclass.
     */
    public interface LayoutParamsConsumer<T extends ViewGroup.LayoutParams> {
        void apply(T params);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte MD5 digest
     * as 32 lowercase hex characters; if MD5 is unavailable the trace is printed and an empty
     * string returned.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // %02x on a byte gives two digits even for negatives: (byte) -1 becomes "ff" and
            // (byte) 10 becomes "0a".
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends a slash to the directory's string form, for building file paths by concatenation.
     */
    public static String getCacheDirectoryPath(Context context) {
        return getCacheDirectory(context) + "/";
    }

    /** The satisfaction prompt, which leads to the store rating or to the feedback form. */
    public static void showRatingDialog(Activity activity) {
        // Only a FragmentActivity can host the dialog fragment; any other activity does nothing.
        if (activity instanceof FragmentActivity) {
            FeedbackOptionsDialogFragment.newInstance(0).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }
    }
}
