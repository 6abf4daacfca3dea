/*
 * Lists how a VideoCache is filled; DEFAULT is the only choice.
 */
package app.video;

/** How VideoCache fills its cache: by default, with what is played. */
public enum CacheStrategy {
    DEFAULT
}
