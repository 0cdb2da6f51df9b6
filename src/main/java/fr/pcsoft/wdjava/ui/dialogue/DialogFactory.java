/*
 * Abstract factory for the kinds of dialog this package builds: confirmation and message boxes
 * with up to three button labels and an icon code, a file chooser, and a dialog that wraps a
 * WDFenetre window, each returned as a DialogHandle.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import java.io.File;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class DialogFactory {

	public abstract DialogHandle createConfirmDialog(String title, String text, String bt1, String bt2, String bt3,
			int icon);

	public abstract DialogHandle createMessageDialog(String title, String text, String bt1, String bt2, String bt3,
			int icon);

	public abstract DialogHandle createFileDialog(File startFolder, File currentFile);

	public abstract DialogHandle createWindowDialog(WDFenetre window, String identifier, String action,
			String message, String windowCaption);
}
