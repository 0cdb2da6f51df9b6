/*
 * Stands for one column of a field in an HF element's current record and holds no value of its
 * own. Every getter reads the item through WDHF.getItemValue and converts it with the owning
 * FieldDef. Every setter wraps a primitive in the matching WD type, converts it with the FieldDef
 * and writes it back through setItemValue. Native errors on read or write go to
 * WDHF_Manager.handleError, and a failed read makes getValeur return null.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.Digest256;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.math.BigDecimal;
import java.util.UUID;

class FieldProxy extends RefProxy {
   /**
    * Field definition that supplies the element, and through it the engine, as well as the
    * conversions in both directions.
    */
   final FieldDef owner;
   /**
    * Column index passed to the engine on every read and write; set once by the constructor.
    */
   private int column;

   @Override
   public short getShort() {
      // getRefProxy just returns getValeur here, so this is the same fresh read as the other
      // getters.
      return this.getRefProxy().getShort();
   }

   @Override
   public WDProcedure getProcedure() {
      return this.getValeur().getProcedure();
   }

   @Override
   public boolean getBoolean() {
      return this.getValeur().getBoolean();
   }

   @Override
   public String getHeure() {
      return this.getValeur().getHeure();
   }

   @Override
   public boolean isUnicode() {
      return this.getValeur().isUnicode();
   }

   @Override
   public WDObjet getRefProxy() {
      return this.getValeur();
   }

   @Override
   public BigDecimal getBigDecimal() {
      return this.getValeur().getBigDecimal();
   }

   @Override
   public UUID getUUID() {
      return this.getValeur().getUUID();
   }

   @Override
   public void setValeur(double value) {
      // Each primitive setter wraps its value (double as WDReel, boolean as WDBooleen, long as
      // WDEntier8, int as WDEntier4, String as WDChaine) and delegates to setValeur(WDObjet).
      // Conversion and writing therefore happen in one place.
      this.setValeur(new WDReel(value));
   }

   @Override
   public boolean isValeurNull() {
      return this.getValeur().isValeurNull();
   }

   @Override
   public long getLong() {
      return this.getValeur().getLong();
   }

   @Override
   public Digest256 getUUID256() {
      return this.getValeur().getUUID256();
   }

   @Override
   public byte getByte() {
      return this.getValeur().getByte();
   }

   /**
    * Nothing to free, since no value or native handle is held.
    */
   @Override
   public void release() {
   }

   @Override
   public byte[] getDonneeBinaire() {
      return this.getValeur().getDonneeBinaire();
   }

   @Override
   public void setValeur(boolean value) {
      this.setValeur(new WDBooleen(value));
   }

   @Override
   public void setValeur(long value) {
      this.setValeur(new WDEntier8(value));
   }

   @Override
   public void setValeur(int value) {
      this.setValeur(new WDEntier4(value));
   }

   @Override
   public double getDouble() {
      return this.getValeur().getDouble();
   }

   @Override
   public String getDate() {
      return this.getValeur().getDate();
   }

   @Override
   public boolean isNull() {
      return this.getValeur().isNull();
   }

   @Override
   public String getString() {
      return this.getValeur().getString();
   }

   @Override
   public String getDateHeure() {
      return this.getValeur().getDateHeure();
   }

   @Override
   public WDObjet getValeur() {
      // The engine is looked up from the element on each call, not cached in the proxy.
      WDHF hf = this.owner.element.getHF();

      WDObjet value;
      try {
         // Each call goes to the engine, so two getters called in a row can see different values
         // if the record changes in between.
         value = this.owner.toWDObjet(hf.getItemValue(this.owner.element, this.owner, this.column));
      } catch (WDJNIException e) {
         WDHF_Manager.handleError(e, this.owner.element.getHF());
         value = null;
      }

      return value;
   }

   @Override
   public long getDuree() {
      return this.getValeur().getDuree();
   }

   @Override
   public int getInt() {
      return this.getValeur().getInt();
   }

   @Override
   public boolean isMemoBinaire() {
      return this.getValeur().isMemoBinaire();
   }

   FieldProxy(FieldDef owner, int column) {
      this.owner = owner;
      this.column = column;
   }

   @Override
   public void setValeur(String value) {
      this.setValeur(new WDChaine(value));
   }

   @Override
   public void setValeur(WDObjet value) {
      WDHF hf = this.owner.element.getHF();

      try {
         // The argument's own getValeur() result, not the argument itself, is converted by the
         // field and stored in the given column.
         hf.setItemValue(this.owner.element, this.owner, this.owner.convertValue(value.getValeur()), this.column);
      } catch (WDJNIException e) {
         WDHF_Manager.handleError(e, hf);
      }

   }
}
