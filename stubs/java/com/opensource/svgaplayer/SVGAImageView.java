// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer), which no registry serves
// here: only its fill modes are used.
package com.opensource.svgaplayer;

public class SVGAImageView {
    public enum FillMode {
        Backward,
        Forward,
        Clear
    }
}
