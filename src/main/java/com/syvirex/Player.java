/*
 * Plain bean for one grid card: whether its question is solved, and an int thumbnail, both stored
 * as given, defaulting to false and 0.
 */
package com.syvirex;

/**
 * Data holder for one card of the player grid.
 */
public class Player {

    private boolean solved;
    private int thumbnail;

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
