/*
 * Names the three states a paged load can report.
 */
package network;

/**
 * Where a paged load stands.
 */
public enum LoadStatus {
    RUNNING,
    SUCCESS,
    FAILED
}
