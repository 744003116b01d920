/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.normerix.adapter;

public class ImageListAdapter {
}
