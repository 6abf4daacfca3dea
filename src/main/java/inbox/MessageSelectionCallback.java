/*
 * Reports message selection events: the tapped position, the currently selected ids, and any
 * removed ids.
 */
package inbox;

import java.util.ArrayList;

public interface MessageSelectionCallback {
    void onMessageSelected(int position, ArrayList<Integer> selectedIdsArray, boolean inSelection);

    void onSelectionChanged(ArrayList<Integer> selectedIdsArray, ArrayList<Integer> removedIds);
}
