/*
 * Declares an empty class with no fields or methods.
 */
package com.ralveno.quickshowlibrary.adapter;

public class PagerAdapter {

}
