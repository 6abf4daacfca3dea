/*
 * One callback, fired when a finger lifts inside a tip's hole.
 */
package app.tooltip;

/**
 * Told when the user taps the framed target of a tip.
 */
public interface TooltipActionListener {
    void onTooltipAction();
}
