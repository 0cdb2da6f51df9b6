package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Classe permettant de filtrer uniquement les répertoires
 */
final class DirectoryScanFilter implements FileFilter {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
