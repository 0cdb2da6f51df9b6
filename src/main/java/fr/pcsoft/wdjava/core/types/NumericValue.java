package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

/**
 * Élément ayant une représentation numérique.
 */
public interface NumericValue {
	boolean isNull();

	BigDecimal getBigDecimal();

	double getDouble();

	int getInt();
}
