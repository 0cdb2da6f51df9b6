package fr.pcsoft.wdjava.ui.champs.modelechamp;

import fr.pcsoft.wdjava.ui.champs.superchamp.BaseSuperChamp;

/**
 * Modèle de champs : un groupe de champs décrit une fois et repris dans des fenêtres (ou fenêtres internes).
 * Comme un superchamp, il a ses propres déclarations globales (executerDeclarationGlobales).
 */
public abstract class ChampModele extends BaseSuperChamp {
}
