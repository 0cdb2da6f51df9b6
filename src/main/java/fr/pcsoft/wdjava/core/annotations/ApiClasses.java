/*
 * Runtime-retained annotation holding an array of classes in classes, which is empty when not
 * given.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Classes des fonctions WLanguage liées au type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiClasses {
	Class<?>[] classes() default {};
}
