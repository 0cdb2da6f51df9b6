/*
 * Interface that extends MenuBase and declares no members of its own.
 */
package fr.pcsoft.wdjava.ui.menu;

public interface MenuElement extends MenuBase 
{

}
