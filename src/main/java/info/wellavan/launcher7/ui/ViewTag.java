/*
 * Marks a view field for the fragment to fill with the view that carries the given tag.
 */
package info.wellavan.launcher7.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewTag {
	String value();
}
