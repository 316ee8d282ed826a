/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.material.textfield;

public final class Japh7xrj {
}
