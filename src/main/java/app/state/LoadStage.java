package app.state;

/**
 * Ordered stages:
 *
 *   OFF ──> ENGINE ──> BIND ──> PREVIEW
 *
 * A stage counts as reached when the current stage is at or above it.
 */
public enum LoadStage {
    OFF(0),
    ENGINE(1),
    BIND(2),
    PREVIEW(3);

    /**
     * Levels, not declaration order, decide isAtLeast; BIND.isAtLeast(ENGINE) is true because 2 >=
     * 1.
     */
    private int level;

    LoadStage(int level) {
        this.level = level;
    }

    /** Returns true if this stage is at or above the given stage. */
    public boolean isAtLeast(LoadStage other) {
        return this.level >= other.level;
    }
}
