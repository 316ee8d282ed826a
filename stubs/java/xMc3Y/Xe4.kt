// Stand-in for xMc3Y.Xe4, the obfuscated scale enum of an outside image library (no registry serves
// the name); it is Coil 2.2.2's Scale.
package xMc3Y

typealias Xe4 = coil.size.Scale
