/*
 * Package-private class with only an empty constructor; it holds no state or behavior.
 */
package fr.pcsoft.wdjava.ui.font;

class FontPlaceholder {
    FontPlaceholder(){

    }
}
