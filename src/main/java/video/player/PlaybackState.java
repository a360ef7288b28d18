/*
 * Empty class with no fields or methods.
 */
package video.player;

public class PlaybackState {
}
