/*
 * Runtime-retained annotation holding one optional string element, name, readable through
 * reflection.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom WLanguage du type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDTypeName {
	String name() default "";
}
