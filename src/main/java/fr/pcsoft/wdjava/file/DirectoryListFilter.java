package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Classe permettant de filtrer uniquement les répertoires
 */
final class DirectoryListFilter implements FileFilter {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
