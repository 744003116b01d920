package com.normerix.ui.widget;

/**
 * Where OssService would show upload progress; nothing uses it yet.
 */
public class UIDisplayer {
}
