package com.fenbetia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker giving the visibility of a type.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Access {
	Visibility visibility() default Visibility.PUBLIC;

	Visibility fallback() default Visibility.NONE;
}
