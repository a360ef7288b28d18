/*
 * Empty interface with no methods declared.
 */
package video.player;

public interface PlayerListener {
}
