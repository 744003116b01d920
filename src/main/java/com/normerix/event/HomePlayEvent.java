/*
 * Immutable event whose position, fixed at construction, picks the card that receivers should
 * play.
 */
package com.normerix.event;

/**
 * Asks the home carousel card at position to start playing.
 */
public class HomePlayEvent {
    private int position;

    public HomePlayEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
