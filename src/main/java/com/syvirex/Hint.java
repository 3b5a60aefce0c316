/*
 * Plain bean with private fields, each exposed through a getter and setter pair that stores and
 * returns the value as given, with no checks. Until a setter runs, shown is false, points is 0 and
 * the three strings are null.
 */
package com.syvirex;

/**
 * Data holder for one hint row, filled through its setters.
 */
public class Hint {

    private String id;
    private boolean shown;
    private int points;
    private String description;
    private String hintText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
