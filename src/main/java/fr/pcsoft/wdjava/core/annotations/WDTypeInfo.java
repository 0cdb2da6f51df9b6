/*
 * Runtime-retained annotation allowed only on type declarations; its single string element, value,
 * has no default and so must always be supplied.
 */
package fr.pcsoft.wdjava.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nom WLangage d'un type du runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WDTypeInfo {
	String value();
}
