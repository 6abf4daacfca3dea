package helpers;

/**
 * Field comparisons for the inbox models' equals().
 */
public class ConversationHelper {
    /**
     * Two nulls are equal; a null against a value is not.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
