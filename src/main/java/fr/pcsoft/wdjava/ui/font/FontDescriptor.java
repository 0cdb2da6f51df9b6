/*
 * Read-only view of a font shared by the font classes: a family name, a size and a style bit mask
 * built from the constants below, with one query per style bit plus a dynamic flag.
 */
package fr.pcsoft.wdjava.ui.font;

public interface FontDescriptor {

    int getSize();

    String getName();

    int PLAIN = 0;

    int UNDERLINE = 4;

    int ITALIC = 2;
    int STRIKE_THROUGH = 8;

    int BOLD = 1;

    int getStyle();

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();

    boolean isStrikeThrough();

    boolean isDynamic();
}
