/*
 * Declares no members, and being final it cannot be subclassed.
 */
package info.wellavan.launcher7;

public final class AttrRes {
}
