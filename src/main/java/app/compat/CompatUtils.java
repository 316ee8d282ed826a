/*
 * Final class adding no members of its own; all its behavior comes from BaseUtils.
 */
package app.compat;

public final class CompatUtils extends BaseUtils {

}
