/*
 * Parent container that can walk its objects with an ObjectVisitor, optionally visible ones only,
 * add named elements and expose its container manager.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

public interface ContainerControl extends ParentContainer {

	void parcourirObjetAPCode(ObjectVisitor arg, boolean onlyVisible);

	boolean isNamespace();

	void ajouter(String name, ElementUi element);
	
 <T extends ContainerManager> T getConteneurManager();
}
