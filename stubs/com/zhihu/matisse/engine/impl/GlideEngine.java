// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The Glide-backed image engine; see ImageEngine.
 */
public class GlideEngine implements ImageEngine {
}
