package app.feed2;

/**
 * The screen that hosts a conversation's message list, handed to its flash-message rows.
 */
public interface PhotoMessageHolderListener {
}
