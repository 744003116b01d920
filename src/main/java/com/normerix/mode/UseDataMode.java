package com.normerix.mode;

/**
 * Declares an empty class in this package with no members.
 */
public class UseDataMode {
}
