/*
 * Has no instances, only the listener interface. onReport and onBlock take no arguments, so the
 * implementer must already hold the profile the card shows.
 */
package app.fans;

/**
 * The report and block choices of a profile card; the screen that shows the card implements
 * CardActionListener to carry them out.
 */
public final class ProfileOptionsDialog {

    private ProfileOptionsDialog() {
    }

    public interface CardActionListener {
        void onReport();

        void onBlock();
    }
}
