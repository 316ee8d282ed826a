/*
 * Maps each SVGAImageView.FillMode constant, by its ordinal, to a fixed case number that a switch
 * statement can branch on.
 */
package anim.svga;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Maps fill modes to switch case indices.
 */
public final class SvgaModeMap {
    /**
     * The array has one slot per FillMode constant, and any constant not assigned below keeps 0.
     */
    public static final int[] fillModeSwitchMap = new int[SVGAImageView.FillMode.values().length];

    static {
        fillModeSwitchMap[SVGAImageView.FillMode.Backward.ordinal()] = 1;
        fillModeSwitchMap[SVGAImageView.FillMode.Forward.ordinal()] = 2;
        fillModeSwitchMap[SVGAImageView.FillMode.Clear.ordinal()] = 3;
    }
}
