/*
 * Implemented by a parent object so that its child collections can add their
 * ContentProviderOperations to the one list the parent applies when it is saved.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

/**
 * Objet dont les sous-éléments sont lus depuis un curseur Android (un contact et ses téléphones, un rendez-vous et
 * ses rappels) : les modifications des sous-éléments s'ajoutent à ses opérations en attente, appliquées à
 * l'enregistrement de l'objet.
 */
public interface CursorSource
{
	ArrayList<ContentProviderOperation> getPendingOperations();
}
