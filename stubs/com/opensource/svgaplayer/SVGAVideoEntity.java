// Stand-in for SVGAPlayer (com.opensource.svgaplayer), the SVGA animation renderer, which no registry here serves.
package com.opensource.svgaplayer;

/**
 * A parsed animation. The stand-in renders nothing, so it holds nothing.
 */
public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
