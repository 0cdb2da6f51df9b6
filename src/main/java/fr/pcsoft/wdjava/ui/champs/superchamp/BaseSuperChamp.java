/*
 * Base behaviour of a composite field that holds child elements through a ComponentContainer,
 * which subclasses create in initConteneurManager during construction. Lookup, traversal, removal,
 * anchoring, navigation order and state changes are all relayed to that container. Reading and
 * writing the value run treatments 1113 and 1112 around a cloned WDObjet, guarded so that neither
 * starts while one is already running on this field. init runs the global declarations and hides
 * the container before the base init, and finInit shows it again; release drops the container, so
 * the relaying methods must not be called afterwards.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.core.DocumentCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ComponentContainer;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe de base des superchamps.
 */
public abstract class BaseSuperChamp extends ChampBase implements ChampConteneur, DocumentCallback
{
   /**
    * Computed once at class load by the two private helpers below and later used as the format
    * pattern in getNomType.
    */
   private static final String typeName = decryptChars(decryptChars(""));
   
   /**
    * Updated in place by setValeurInitiale through setValeur on this object, not replaced.
    */
   private WDObjet           valeurInitiale = new WDChaine("");

   /**
    * Replaced by a clone in setValeur and returned as is by getValeur.
    */
   private WDObjet           valeur = new WDChaine();

   // Gestionnaire du conteneur de champ.
   protected ComponentContainer conteneurManager = null;

   // Dernière largeur utile du conteneur.
   protected int             largeurUtile = 0;

   // Dernière hauteur utile du conteneur.
   protected int             hauteurUtile = 0;

   @Override
   public void setValeurInitiale(WDObjet nValeurInitiale)
   {
      // Both the initial and the current value take the new content, so the field starts with its
      // initial value.
      valeurInitiale.setValeur(nValeurInitiale);
      valeur.setValeur(nValeurInitiale);
      // Treatment 1112 runs only for a non-empty initial value; an empty string leaves the field
      // without that treatment.
      if (!nValeurInitiale.getString().equals("")) {
         appelPCode(1112);
      }
   }

   @Override
   public boolean restaurerValeur()
   {
      // The base class restores the value and reports whether it changed; 1112 runs only on a real
      // change, but the container window is closed in every case.
      boolean __changement= super.restaurerValeur();
      // Si changement
      if (__changement)
      {
         appelPCode(1112);
      }
      conteneurManager.closeWindow();
      return __changement;
   }

   public BaseSuperChamp()
   {
      super();
      // Runs before any subclass constructor body or field initializer, so an override may only
      // use state that is already set at that point.
      initConteneurManager();
   }
         
   protected abstract void initConteneurManager();

   @Override
   public WDObjet getElement(final String __ident, final boolean __bobjet)
   {
      // Children are searched first, recursively through the container, so a child name hides any
      // identifier of the same name in the base class.
      final ElementUi __fils= getFils(__ident);
      if (__fils!=null)
      {
         return __fils;
      }
      return super.getElement(__ident, __bobjet);
   }
   
   @Override
   public WDEntier4 getLargeurUtile()
   {
      // The stored useful width is converted with DimensionUtils.convertUnit from unit 1 to the
      // field's display unit before being wrapped.
      return new WDEntier4(DimensionUtils.convertUnit(_getLargeurUtile(), 1, getDisplayUnit()));
   }

   @Override
   public WDObjet getValeurInitiale()
   {
      return valeurInitiale;
   }
   
   @Override
   public void init()
   {
      // The global declarations run before the base init while the container is hidden; subclasses
      // can turn this off through isAppelPCodeDeclarationGlobaleApresFenetre.
      if (isAppelPCodeDeclarationGlobaleApresFenetre())
      {
         executerDeclarationGlobales();
      }
      conteneurManager.hideVisible();
      super.init();
   }

   @Override
   public void finInit()
   {
      conteneurManager.displayVisible();
      super.finInit();
   }

   public final void executerDeclarationGlobales()
   {
      // The context is entered with treatment 1115 and this field, and the finally block always
      // leaves it, so the context stays balanced even if declarerGlobale throws.
      WDAppelContexte.getContexte().enterCode(1115,this);
      try
      {
         declarerGlobale();
      }
      finally
      {
         WDAppelContexte.getContexte().exitCode();
      }
   }
   
   /**
    * Déclarations globales, redéfinies par les sous-classes.
    */
   public void declarerGlobale()
   {
   }

   @Override
   public void setValeur(WDObjet nValeur)
   {
      // The value is cloned, so later changes to the caller's object do not reach this field.
      valeur= nValeur.getClone(); 
      
      WDContexte __ac=WDAppelContexte.getContexte();
      // Si aucun des traitements 1113 et 1112 n'est en cours sur ce champ
      if (!__ac.isCodeRunning(1113,this) && !__ac.isCodeRunning(1112,this))
      {
         appelPCode(1112);
      }
   }

   @Override
   public boolean estNavigable(boolean focusObligatoire)
   {
      // Un superchamp est jamais navigable.
      return false;
   }

   /**
    * Renvoie le nom du type du champ.
    * @return le nom du type du champ.
    */
   @Override
   public String getNomType()
   {
      // An empty argument array is passed, so the pattern is used without substitutions.
      return MessageFormatter.getFormattedMessage(typeName, new String[0]);
   }

   @Override
   public void ajouter(String __id, ElementUi __objet)
   {
      // The child is stored in the container before it is linked to this field.
      conteneurManager.addChild(__id, __objet);
      // Si l'objet ajouté est un champ
      if (__objet.isChamp())
      {
         ChampControl __champ=(ChampControl)__objet;
         // The cast assumes the concrete field is a WDSuperChamp.
         __champ.setSuperChamp((WDSuperChamp) this);
         // Si ce superchamp n'a pas d'ordre de navigation ou si celui du champ ajouté est valide et plus petit
         if (this._getNumTab() == -1 || __champ.getOrdreNavigation() < ordreNavigation && __champ.getOrdreNavigation() > -1)
         {
            // ... l'ordre de navigation de ce superchamp devient donc celui du champ ajouté
            ordreNavigation = __champ.getOrdreNavigation();
         }
      }
   }

   @Override
   public ContainerManager getConteneurManager()
   {
      return conteneurManager;
   }

   @Override
   protected void postInit()
   {
      // The automatic procedures run before the container's post-init hook, and both run before
      // the base post-init.
      runAutoProc();
      
      conteneurManager.onPostInit();

      super.postInit();
   }

   @Override
   public void screenToSource(String clipboardId)
   {
      super.screenToSource(clipboardId);
      // The argument is forwarded to the container as its caption after the base class has handled
      // it.
      conteneurManager.setCaption(clipboardId);
   }

   @Override
   public void sourceToScreen(String __hint)
   {
      super.sourceToScreen(__hint);
      conteneurManager.setHint(__hint);
   }

   @Override
   public void majPlan(int __plan)
   {
      super.majPlan(__plan);
      
      // The container receives the plan and applies its background colour later.
      conteneurManager.setBackColorLater(__plan);
   }

   @Override
   public void setLargeurUtile(int __largeur)
   {
      // The new width is converted to pixels and paired with the current useful height, so only
      // one dimension changes.
      setTailleUtile(DimensionUtils.toPixelsInt(__largeur, getDisplayUnit()), _getHauteurUtile());
   }

   @Override
   public void setHauteurUtile(int __hauteur)
   {
      int __hauteurConvertie = DimensionUtils.toPixelsInt(__hauteur, getDisplayUnit());
      setTailleUtile(_getLargeurUtile(), __hauteurConvertie);
   }

   @Override
   public boolean setPositionChamp(int position, int positionY, int type)
   {
      return super.setPositionChamp(position, positionY, type);
   }
   
   @Override
   public boolean setTailleChamp(int __largeur, int __hauteur, int type)
   {
      // Avec l'option 2, l'écart est calculé par rapport à la taille de base, sinon par rapport à la taille actuelle.
      boolean __estLargeurFlottante = (type & 2) > 0;
      // When bit 2 of type is set, the delta is measured from the base size, otherwise from the
      // current size. With bit 2 clear, a current width of 250 and a requested width of 300, the
      // container moves by 50.
      int __largeurVariable = __largeur - (__estLargeurFlottante ? largeurBase : _getLargeur());

      boolean __estHauteurFlottante = (type & 2) > 0;
      int __hauteurVariable = __hauteur - (__estHauteurFlottante ? hauteurBase : _getHauteur());

      // The container must move before super.setTailleChamp, because the delta above relies on the
      // size the field had before the change.
      conteneurManager.moveWindow(__largeurVariable, __hauteurVariable, type);
      
      return super.setTailleChamp(__largeur, __hauteur, type);
   }

   @Override
   protected void applyState(int __nouvelEtat)
   {
      // The field takes the new state first, then every child element is visited with
      // StateApplier; false means the traversal is not limited to fields.
      super.applyState(__nouvelEtat);
      // Appliquer aux champs fils le nouvel état.
      parcourirChamp(new StateApplier(this, __nouvelEtat), false);
   }

   @Override
   public void runAutoProc()
   {
   }

   /**
    * Returning true makes init run the global declarations; subclasses override this to skip them.
    */
   protected boolean isAppelPCodeDeclarationGlobaleApresFenetre()
   {
      return true;
   }

   @Override
   public WDObjet getValeur()
   {
      // Si aucun des traitements 1113 et 1112 n'est en cours sur ce champ ...
      WDContexte __ac=WDAppelContexte.getContexte();
      // Treatment 1113 may refresh the value through setValeur, and the guard prevents 1112 from
      // firing during it; the value returned is the one stored once 1113 has finished.
      if (!__ac.isCodeRunning(1113,this) && !__ac.isCodeRunning(1112,this))
      {
         appelPCode(1113); 
      }
      return valeur;
   }

   @Override
   public void majOrdreNavigation(ArrayList<ElementUi> __aListeOrdreNavigation)
   {
      // relai vers le conteneur
      conteneurManager.sortComponents(__aListeOrdreNavigation);
   }

   /**
    * Evénement appelé lors du clonage d'un champ.
    * @param __champ champ source.
    * @param __clone champ cloné.
    */
   @Override
   public void onCloneChamp(FieldContainer __champ, FieldContainer __clone)
   {
      // A cloned child is added under its own name, so it goes through the same linking and
      // navigation-order update as any added child.
      ajouter(__clone.getName(),(ChampControl)__clone);
   }

   @Override
   public void appliquerAncrage(int __largeur, int __hauteur, int __largeurScroll, int __hauteurMin, int __hauteurMax)
   {
      conteneurManager.anchorChildren(__largeur, __hauteur, __largeurScroll, __hauteurMin, __hauteurMax);
   }

   /**
    * Positionne la largeur et la hauteur utile du conteneur.
    */
   @Override
   public void setTailleUtile(final int __largeurUtile, final int __hauteurUtile)
   {
      final int scale = getDisplayUnit();
      // Both dimensions go through toPixelsInt with the display unit, so the fields hold the
      // converted values.
      this.largeurUtile = DimensionUtils.toPixelsInt(__largeurUtile, scale);
      this.hauteurUtile = DimensionUtils.toPixelsInt(__hauteurUtile, scale);
   }

   @Override
   public ElementUi getFils(String __parametre)
   {
      // The true flag makes the search recursive, unlike getFilsDirect, which passes false.
      return conteneurManager.findChild(__parametre, true);
   }

   @Override
   public void parcourirChamp(final ObjectVisitor __parcours, final boolean __champsSeulement)
   {
      conteneurManager.traverseChildren(__parcours, __champsSeulement);
   }

   @Override
   public void removeObjAPCode(ElementUi __objetUi)
   {
      conteneurManager.removeChild(__objetUi);
   }

   @Override
   public ElementUi getFils(long __adresse)
   {
      return conteneurManager.findChild(__adresse, true);
   }

   @Override
   public Iterator getLstFils()
   {
      return conteneurManager.getChildrenIterator();
   }

   @Override
   public boolean contains(ElementUi champ)
   {
      return conteneurManager.containsChild(champ);
   }

   @Override
   public void raz(boolean __initDesign)
   {
      super.raz(__initDesign);
      // The design flag is passed straight to the container as its enabled state.
      conteneurManager.setEnabledState(__initDesign);
   }

   @Override
   public boolean isConteneur()
   {
      return true;
   }

   @Override
   public boolean isSuperChamp()
   {
      return true;
   }
   @Override
   public boolean isNamespace()
   {
      return true;
   }
   
   @Override
   public ElementUi getFilsDirect(String __id)
   {
      return conteneurManager.findChild(__id, false);
   }

   @Override
   public WDEntier4 getHauteurUtile()
   {
      return new WDEntier4(DimensionUtils.convertUnit(_getHauteurUtile(), 1, getDisplayUnit()));
   }

   @Override
   public void parcourirObjetAPCode(ObjectVisitor __parcours, boolean __champsSeulement)
   {
      conteneurManager.traverseObjects(__parcours, __champsSeulement);
   }

   @Override
   protected void setPersistant(boolean __persistant)
   {
      // Only the field is set; the base class version is not called.
      persistant = __persistant;
   }
   
   @Override
   public void release()
   {
      // The base class is released first, then this class drops its values; the null check lets
      // release run a second time without failing.
      super.release();

      valeur= null;
      valeurInitiale=null;
      
      if (conteneurManager!=null)
      {
         conteneurManager.release();
         conteneurManager= null;
      }
   }

   @Override
   public void sauverValeur()
   {
      super.sauverValeur();
      conteneurManager.refreshLayout();
   }
   
   /**
    * Only a one-character input is changed, by XOR with 6; an input of any other length is
    * returned as an unchanged array.
    */
   private static final char[] decryptChars(final String src)
   {
      final char[] chars = src.toCharArray();
      if (chars.length==1)
      {
         chars[0]^=6;
      }
      return chars;
   }
   
   /**
    * Each character is rewritten in place by XOR with a key chosen by its index modulo 5, then the
    * result is interned.
    */
   private static final String decryptChars(final char[] chars)
   {
      for (int i = 0, l = chars.length; l > i; ++i)
      {
         final char c = chars[i];
         final int p = i % 5;
         chars[i] = (char) (c ^ (p == 0 ? 11 : p == 1 ? 26 : p == 2 ? 86 : p == 3 ? 74 : 6));
      }
      return new String(chars).intern();
   }

}
