/*
 * Checks whether an id is in an int array, and builds new arrays with an id added or removed. The
 * two-id check reads the signed-in user from UserSession and searches that user's blocked ids. The
 * input arrays are never changed.
 */
package app.util2;

import com.mingle.twine.models.User;

import java.util.Arrays;

import app.session.UserSession;

/**
 * Answers whether a user id is in an id list, such as the signed-in user's blocked users.
 */
public final class BlockChecker {

    private BlockChecker() {
    }

    public static boolean contains(int[] ids, int id) {
        // A null list contains nothing, so the answer is false.
        if (ids != null) {
            for (int each : ids) {
                if (each == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBlocked(int[] blockedIds, int id) {
        return contains(blockedIds, id);
    }

    /** Whether the signed-in user, whose id is myId, has blocked otherId. */
    public static boolean isBlocked(int myId, int otherId) {
        User me = UserSession.getInstance().getUser2();
        // False when no user is signed in, or when myId isn't that user's id, whatever the list
        // holds.
        return me != null && me.getId() == myId && contains(me.getBlockedUserIds(), otherId);
    }

    public static boolean isBlockedBetween(Integer myId, int otherId) {
        return myId != null && isBlocked(myId.intValue(), otherId);
    }

    /** The ids with id added at the end (a null list counts as empty). */
    public static int[] withId(int[] ids, int id) {
        int[] known = ids == null ? new int[0] : ids;
        int[] more = Arrays.copyOf(known, known.length + 1);
        more[known.length] = id;
        return more;
    }

    /** The ids without id. */
    public static int[] withoutBlockedId(int[] ids, int id) {
        if (ids == null) {
            return null;
        }
        // Example: [3, 5, 3] without 3 fills [5, _, _] with n = 1 and returns [5]. Every copy of
        // the id is removed.
        int[] rest = new int[ids.length];
        int n = 0;
        for (int each : ids) {
            if (each != id) {
                rest[n++] = each;
            }
        }
        return Arrays.copyOf(rest, n);
    }
}
