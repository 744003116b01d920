// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse.engine;

/**
 * Loads thumbnails for the picker. The stand-in picker shows file names only and calls nothing
 * here.
 */
public interface ImageEngine {
}
