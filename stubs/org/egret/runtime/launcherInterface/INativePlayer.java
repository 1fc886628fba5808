// Stand-in for the game engine's launcher interface (outside code that can't be had here).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /**
     * A native function that the game's script calls by name with one text message.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
