/*
 * Immutable event: the position is fixed when the event is made.
 */
package com.normerix.event;

/**
 * Asks the player page at position to start.
 */
public class PlayEvent {
    private int position;

    public PlayEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
