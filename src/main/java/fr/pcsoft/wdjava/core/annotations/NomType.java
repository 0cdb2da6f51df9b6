/*
 * Runtime-retained annotation with two optional string elements, nom and value, so either form can
 * be written.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom WLanguage du type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NomType {
	String nom() default "";
	String value() default "";
}
