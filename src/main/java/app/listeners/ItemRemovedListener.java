/*
 * Callback reporting the position of an item that was removed.
 */
package app.listeners;

public interface ItemRemovedListener {
    void onItemRemoved(int position);
}
