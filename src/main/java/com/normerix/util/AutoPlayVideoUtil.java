/*
 * Stores the RecyclerView id passed at construction in a private field.
 */
package com.normerix.util;

/**
 * Names the list whose videos play by themselves: the id of its RecyclerView.
 */
public class AutoPlayVideoUtil {
    private int recyclerViewId;

    public AutoPlayVideoUtil(int recyclerViewId) {
        this.recyclerViewId = recyclerViewId;
    }
}
