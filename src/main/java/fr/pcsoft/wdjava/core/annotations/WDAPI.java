/*
 * Runtime-retained annotation carrying one optional string element, name, readable through
 * reflection at run time.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom de la classe des fonctions WLanguage liées au type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WDAPI {
	String name() default "";
}
