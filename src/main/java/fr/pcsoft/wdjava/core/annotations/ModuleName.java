/*
 * Runtime-retained annotation with two optional string elements, value and name, so it can be
 * written either in short form or as name = "...".
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Module WLanguage du type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleName {
	String value() default "";

	/** Même nom, sous la forme name = "..." . */
	String name() default "";
}
