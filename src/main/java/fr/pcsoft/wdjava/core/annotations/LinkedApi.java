/*
 * Runtime-retained annotation offering three class elements, value, api and apiClass, each
 * defaulting to Object.class, so any one of them can be set alone.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Classe des fonctions WLanguage liées au type annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LinkedApi {
	Class<?> value() default Object.class;
	Class<?> api() default Object.class;
	Class<?> apiClass() default Object.class;
}
