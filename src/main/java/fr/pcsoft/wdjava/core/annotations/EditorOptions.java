/*
 * Runtime-retained annotation with one optional string element, name, readable through reflection
 * at run time.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nom, dans l'éditeur, de l'élément annoté.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EditorOptions {
	String name() default "";
}
