/*
 * Overrides every dialog-creation method of DialogFactory so that each returns null rather than a
 * DialogHandle, without reading any of its arguments, so a caller using this factory must be ready
 * for a null handle.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.dialogue.DialogFactory;
import fr.pcsoft.wdjava.ui.dialogue.DialogHandle;

import java.io.File;

public class WDFileMsgBoxFactory extends DialogFactory
{

  /**
   * The owner window, title, text and both button labels go unread.
   */
  @Override
  public DialogHandle createWindowDialog(
                                          WDFenetre winOwner,
                                          String titre,
                                          String texte,
                                          String textOuvrir,
                                          String textAnnuler )
  {
    return null;
  }

  /**
   * Neither starting folder nor starting file is examined, so null values for them raise no
   * exception here.
   */
  @Override
  public DialogHandle createFileDialog(
                                        File dossierInitial,
                                        File fichierInitial )
  {
    return null;
  }

  /**
   * The button labels and default-button index are ignored, so any index is accepted without a
   * range check.
   */
  @Override
  public DialogHandle createMessageDialog(
                                           String titre,
                                           String texte,
                                           String libelleBouton1,
                                           String libelleBouton2,
                                           String libelleBouton3,
                                           int nBoutonParDefaut )
  {
    return null;
  }

  /**
   * As with the message dialog, the question, the labels and the default-button index all go
   * unused.
   */
  @Override
  public DialogHandle createConfirmDialog(
                                           String titre,
                                           String question,
                                           String libelleOui,
                                           String libelleNon,
                                           String libelleAnnuler,
                                           int nBoutonParDefaut )
  {
    return null;
  }

}
