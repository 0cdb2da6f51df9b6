package fr.pcsoft.wdjava.ui.utils;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Flux d'entrée bufferisé dont la limite de mark() vaut au moins 128 Ko.
 */

@SuppressWarnings("WeakerAccess")
final class MarkSafeInputStream extends BufferedInputStream {

  MarkSafeInputStream(InputStream in) {
    super(in);
  }

  // Surcharge de mark() qui redefinit la valeur 'marklimit' à minima 128 Ko
  @Override
  public synchronized void mark(int readLimit) {
    super.mark(Math.max(readLimit, 131072));
  }
}
