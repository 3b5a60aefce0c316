/*
 * Plain holder for one fact: its id, heading and description.
 */
package com.syvirex;

public class KeyFact {
    public String factId;
    public String heading;
    public String description;

}
