package fr.pcsoft.wdjava.ui.color;

/**
 * In ApplicationContext isSystemDefined() is false; NamedColors overrides it to return true.
 */
public interface ColorValue {

    public static final int TRANSPARENT_FLAG = -9999;//-0x270f

    /**
     * Indique si la couleur est transparente
     */
    public boolean isTransparent();

    /**
     * Retourne la couleur
     */
    public int getArgb();

    /**
     * Indique si c'est une couleur définie par le système.
     */
    public boolean isSystemDefined();

    /**
     * Retourne un code couleur converti.
     */
    public int getColorType();
}
