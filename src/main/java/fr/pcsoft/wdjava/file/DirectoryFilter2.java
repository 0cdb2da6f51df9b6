package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Classe permettant de filtrer uniquement les répertoires
 */
final class DirectoryFilter2 implements FileFilter {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
