/*
 * Carries the same two selection events as MessageSelectionCallback, with parameters named for
 * adapter position and ids to remove.
 */
package inbox;

import java.util.ArrayList;

public interface MessageSelectionListener {
    void onMessageSelected(int adapterPosition, ArrayList<Integer> selectedIdsArray, boolean isInSelection);

    void onSelectionChanged(ArrayList<Integer> selectedIdsArray, ArrayList<Integer> selectedIdsToRemove);
}
