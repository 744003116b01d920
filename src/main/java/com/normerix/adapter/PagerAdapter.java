/*
 * Declares an empty class; UltraPagerAdapter extends the androidx class of this name instead.
 */
package com.normerix.adapter;

public class PagerAdapter {
}
