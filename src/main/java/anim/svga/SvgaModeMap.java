package anim.svga;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Maps fill modes to switch case indices.
 */
public final class SvgaModeMap {
    /**
     * Indexed by FillMode ordinal. Any mode not set below stays 0, which matches no case in a
     * switch.
     */
    public static final int[] $SwitchMap$com$opensource$svgaplayer$SVGAImageView$FillMode = new int[SVGAImageView.FillMode.values().length];

    static {
        $SwitchMap$com$opensource$svgaplayer$SVGAImageView$FillMode[SVGAImageView.FillMode.Backward.ordinal()] = 1;
        $SwitchMap$com$opensource$svgaplayer$SVGAImageView$FillMode[SVGAImageView.FillMode.Forward.ordinal()] = 2;
        $SwitchMap$com$opensource$svgaplayer$SVGAImageView$FillMode[SVGAImageView.FillMode.Clear.ordinal()] = 3;
    }
}
