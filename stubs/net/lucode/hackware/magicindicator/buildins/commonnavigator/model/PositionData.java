// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator: its bounds and its content bounds, in pixels.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    /**
     * Uses content bounds; library's horizontalCenter uses full bounds.
     */
    public int centerX() {
        return (contentLeft + contentRight) / 2;
    }
}
