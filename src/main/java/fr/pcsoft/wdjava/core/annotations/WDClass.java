/*
 * Runtime-retained annotation holding one optional string element, name, readable through
 * reflection.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom WLanguage de la classe annotée.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDClass {
	String name() default "";
}
