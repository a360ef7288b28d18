/*
 * Empty abstract base; MediaPlayerHolder extends it.
 */
package video.player;

public abstract class PlayerBase {
}
