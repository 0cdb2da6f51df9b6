package fr.pcsoft.wdjava.ui.dialogue;

import java.io.File;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreWindow;

public abstract class DialogFactory {

	public abstract DialogHandle createConfirmDialog(String title, String text, String bt1, String bt2, String bt3,
			int icon);

	public abstract DialogHandle createMessageDialog(String title, String text, String bt1, String bt2, String bt3,
			int icon);

	public abstract DialogHandle createFileDialog(File startFolder, File currentFile);

	public abstract DialogHandle createWindowDialog(FenetreWindow window, String identifier, String action,
			String message, String windowCaption);
}
