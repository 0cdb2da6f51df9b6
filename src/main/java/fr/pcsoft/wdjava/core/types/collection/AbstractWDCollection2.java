/*
 * Base class for WLanguage collections that gives default behaviour to the IWDCollection
 * operations, built on a few primitives that subclasses redefine: findElement, getElementByIndice,
 * getNbElementTotal, addElement, insertElementAt, setElement, removeRange, clear and
 * getElementClass. Reads go through get(int) for positions and findElement for names. Additions go
 * through addElement or setElement. Removal by index goes through removeRange over one slot.
 * Operations a collection does not support end in operationIndisponible, which raises a WLanguage
 * error naming the type. Element creation is chained newElement, then newInstance, then newItem,
 * so a subclass can redefine any link.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDObjetComplexe;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class AbstractWDCollection2 extends WDObjetComplexe implements IWDCollection {
        /**
         * The table is built once at class load, before any instance exists. Entries 0 to 4 serve,
         * in order, the type name, the negative-index error, the out-of-range error, the element
         * creation failure and the wrong-type assignment.
         */
        private static final String[] messages = {decode(prepareKey("")),
                decode(prepareKey("")),
                decode(prepareKey("")),
                decode(prepareKey("")),
                decode(prepareKey(""))};

        @Override
        public WDObjet getElement(String name) {
            // Name lookups default to strict mode, which BaseCollection treats as exact,
            // case-sensitive matching.
            return getElement(name, true);
        }

        @Override
        public WDObjet getElement(String name, boolean strict) {
            return findElement(name, strict);
        }

        @Override
        public WDObjet getProp(EWDPropriete propriete) {
            // Only properties that CollectionPropertyMap maps to 1 (PROP_NOM) are answered here,
            // with a new WDChaine of the literal. Every other property goes to WDObjetComplexe.
            if (CollectionPropertyMap.ordinalMap[propriete.ordinal()] != 1) {
                return super.getProp(propriete);
            }
            return new WDChaine("");
        }

        @Override
        public int getTypeVar() {
            return 109;
        }

        @Override
        public WDObjet getValeur() {
            // A collection is its own value, so reading it yields this object and not a copy.
            return this;
        }

        @Override
        public String getNomType() {
            return MessageFormatter.getMessage(messages[0], new String[0]);
        }

        @Override
        public boolean isEvaluable() {
            return false;
        }

        @Override
        public void append(WDObjet objet) {
            addElement(objet);
        }

        @Override
        public void addInstance(WDObjet objet, WDObjet... objets) {
            // Only the first extra argument is used as the instance. With none, or a null one, a
            // new object of getElementClass() is created by reflection through its no-argument
            // constructor.
            WDObjet instance = objets.length > 0 ? objets[0] : null;
            try {
                if (instance == null) {
                    instance = (WDObjet) getElementClass().newInstance();
                }
            } catch (Exception e) {
                // On failure nothing is added and the error is only logged, so the caller gets no
                // sign of it.
                DebugAssertLog.logError(messages[3], e);
                return;
            }
            // Index 0 stands for no position; WDLinearCollection, for one, appends when it gets 0.
            setElement(instance, objet, 0);
        }

        @Override
        public int addNew(WDObjet... objets) {
            // The new key is the count plus one, computed before the insert. With 3 elements, the
            // new element is given 4 as an Entier4 and 4 is returned, whatever position the
            // subclass actually uses.
            int nbElementTotal = (int) (getNbElementTotal() + 1);
            addInstance(WDObjetFactory.createEntier4(nbElementTotal), objets);
            return nbElementTotal;
        }

        @Override
        public WDEntier4 getOccurrence() {
            return new WDEntier4(getNbElementTotal());
        }

        @Override
        public WDBooleen getVide() {
            return new WDBooleen(getNbElementTotal() == 0);
        }

        @Override
        public WDObjet get(int i) {
            // Negative indices are reported first. Any index then goes through
            // DataConverter.toIndice before getElementByIndice, and a null result is reported with
            // the index asked for and the current element count.
            if (i < 0) {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1], new String[0]));
            }
            WDObjet elementByIndice = getElementByIndice(DataConverter.toIndice(i));
            if (elementByIndice == null) {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[2], String.valueOf(i), String.valueOf(getNbElementTotal())));
            }
            return elementByIndice;
        }

        @Override
        public WDObjet get(WDObjet objet) {
            // Numeric arguments select by position; every other value selects by name through the
            // string overload.
            return objet.isNumerique() ? get(objet.getInt()) : get(objet.getString());
        }

        @Override
        public void setValeur(WDObjet objet) {
            // checkType gives null when the value is not a collection, which is the only case that
            // reaches the error below.
            IWDCollection collection = objet.checkType(IWDCollection.class);
            if (collection != null) {
                // The target is cleared first and each source element is inserted at its own
                // position, so the order matches the source. An empty source leaves this
                // collection empty.
                clear();
                int count = (int) collection.getNbElementTotal();
                for (int i = 0; i < count; i++) {
                    insertElementAt(collection.getElementByIndice(i), i);
                }
                return;
            }
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[4], new String[0]));
        }

        /** Opération non disponible pour ce type de collection. */
        protected final void operationIndisponible() {
            // Shared end point of every unsupported operation. The message uses getNomType, so a
            // subclass that renames its type gets that name in the error.
            WDErreurManager.raiseError(StringUtils.formater("Opération non disponible pour le type %1.", getNomType()));
        }

        @Override
        public long getNbElementTotal() {
            // Default for collections that hold nothing themselves. isEmpty, getOccurrence,
            // getVide and addNew all read this count, so a subclass that holds elements must
            // redefine it.
            return 0;
        }

        public boolean isAllocated() {
            return true;
        }

        /** Message envoyé à la collection par un rappel (non géré par défaut). */
        public void onCallback(int idMessage, CallbackSource source) {
            operationIndisponible();
        }

        public int invoke(int idMessage, WDObjet[] params) {
            operationIndisponible();
            return 0;
        }

        public int invokeFromSource(CallbackSource source, int idMessage, int idServeur, WDObjet[] params) {
            operationIndisponible();
            return 0;
        }

        /** Insère la valeur à l'indice (1..n). */
        public void insert(WDObjet valeur, WDObjet indice, int typePassage) {
            // The WLanguage index goes through DataConverter.toIndice before insertElementAt.
            insertElementAt(valeur, DataConverter.toIndice(indice.getInt()));
        }

        /** Ajoute la valeur à la fin ; renvoie son indice. */
        public int add(WDObjet valeur, int typePassage) {
            return addElement(valeur);
        }

        /** Ajoute la valeur à la fin (synonyme de add). */
        public int append(WDObjet valeur, int typePassage) {
            return add(valeur, typePassage);
        }

        /** Supprime l'élément d'indice donné (synonyme de delete). */
        public int removeElement(WDObjet indice) {
            // Both removal names end in delete, so a subclass only has to redefine delete.
            return delete(indice);
        }

        public boolean isEmpty() {
            return getNbElementTotal() == 0;
        }

        /** Variable de parcours : un nouvel élément du type de la collection. */
        public WDObjet createVariable() {
            return newElement();
        }

        /** Supprime tous les éléments (synonyme de clear). */
        public void removeAll() {
            clear();
        }

        /** Vrai pour une collection que l'on ne peut que lire. */
        public boolean isReadOnly() {
            return false;
        }

        /** Supprime l'élément d'indice donné (1..n). */
        public int delete(WDObjet indice) {
            // A single element is removed as the half-open range [i, i + 1). The return value is
            // always 1, whatever removeRange does.
            final int i = DataConverter.toIndice(indice.getInt());
            removeRange(i, i + 1);
            return 1;
        }

        /** Nouvel élément vide du type de la collection. */
        public WDObjet newElement() {
            return newInstance();
        }

        /** Nouvel élément (synonymes de newElement, que redéfinissent certaines collections). */
        public WDObjet newInstance() {
            return newItem();
        }

        public WDObjet newItem() {
            try {
                // Any failure, such as an abstract class or a missing no-argument constructor, is
                // caught and logged. Null is then returned to newInstance, newElement and
                // createVariable alike.
                return (WDObjet) getElementClass().newInstance();
            } catch (Exception e) {
                DebugAssertLog.logError(messages[3], e);
                return null;
            }
        }

        public void swapElements(int depart, int nombre) {
            operationIndisponible();
        }

        public void moveElement(int depart, int nombre) {
            operationIndisponible();
        }

        public void shuffle() {
            operationIndisponible();
        }

        /** Membre par nom : élément de la collection. */
        public WDObjet getMember(String nom, boolean bErreur) {
            // Member access by name is the same lookup as getElement, so on a collection a member
            // name means an element name.
            return findElement(nom, bErreur);
        }

        // Decodes an XOR-obfuscated string.
        private static String decode(char[] chars) {
            // Each character is XORed in place with one of five key characters, chosen by its
            // position modulo 5. The resulting string is interned, so equal texts share one
            // instance.
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int keyIndex = i % 5;
                chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? '\n' : ')' : '\\' : '?' : '6'));
            }
            return new String(chars).intern();
        }

        private static char[] prepareKey(String s) {
            // A one-character input has that character XORed with the newline key before decode;
            // longer inputs pass through as a fresh array.
            char[] charArray = s.toCharArray();
            if (charArray.length == 1) {
                charArray[0] = (char) (charArray[0] ^ '\n');
            }
            return charArray;
        }
    }
