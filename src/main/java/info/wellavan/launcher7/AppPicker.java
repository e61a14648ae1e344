/*
 * Declares an empty class with no fields or methods.
 */
package info.wellavan.launcher7;

public class AppPicker {}
