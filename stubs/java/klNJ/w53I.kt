// Stand-in for klNJ.w53I, the obfuscated circle-crop transformation of an outside image library
// (no registry serves the name); it is Coil 2.2.2's CircleCropTransformation.
package klNJ

import coil.transform.CircleCropTransformation
import coil.transform.Transformation

class w53I : Transformation by CircleCropTransformation()
