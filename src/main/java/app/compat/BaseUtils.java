package app.compat;

/** Base of CompatUtils; nothing calls members of it. */
public class BaseUtils {
}
