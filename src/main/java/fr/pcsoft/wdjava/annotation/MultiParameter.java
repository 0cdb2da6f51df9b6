package fr.pcsoft.wdjava.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fonction WLanguage qui reçoit ses paramètres variables sous la forme d'un tableau suivi de leur nombre.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MultiParameter {
}
