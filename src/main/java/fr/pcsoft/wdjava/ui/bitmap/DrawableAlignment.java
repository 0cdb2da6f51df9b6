package fr.pcsoft.wdjava.ui.bitmap;

/**
 * Classe utilitaire pour la manipulation des flags d'alignement et des décalages des images.
 */
public class DrawableAlignment {
   /**
    * Décalage (en bits) de l'octet n°0
    */
   public static final int BYTE0_SHIFT = 0;

   /**
    * Décalage (en bits) de l'octet n°1
    */
   public static final int BYTE1_SHIFT = 8;

   /**
    * Décalage (en bits) de l'octet n°2
    */
   public static final int BYTE2_SHIFT = 16;

   /**
    * Décalage (en bits) de l'octet n°3
    */
   public static final int BYTE3_SHIFT = 24;

   /**
    * Décalage (en bits) de l'octet n°4
    */
   public static final int BYTE4_SHIFT = 32;

   /**
    * Décalage (en bits) de l'octet n°5
    */
   public static final int BYTE5_SHIFT = 40;

   /**
    * Récupère l'octet contenu dans nombre codé sur 64 bits à la position demandée
    *
    * @param pValue    Valeur à décortiquer
    * @param pBytePosn Décalage à appliquer
    * @return L'octet trouvé à la position demandée
    */
   /** Nombre d'états (images de la planche) codé dans l'octet des options à la position donnée ; 1 au moins. */
   public static int getStateCount(long pFlags, int pBytePosn) {
      return Math.max(1, getByteAt(pFlags, pBytePosn) & 0xFF);
   }

   /** Alignement (cadrage) codé dans l'octet des options à la position donnée. */
   public static int getAlignment(long pFlags, int pBytePosn) {
      return getByteAt(pFlags, pBytePosn) & 0xFF;
   }

   public static byte getByteAt(long pValue, int pBytePosn) {
      return (byte) ((pValue >> pBytePosn) & 0xFFL);
   }

   /**
    * Retourne le code du format associé aux flags d'une image.
    *
    * @param pFlags Flags de l'image à déterminer.
    * @return Le code du format de l'image.
    */
   public static int toFormatCode(int pFlags) {
      pFlags &= 0x0000FFFF;
      if ((pFlags & 10) == 10) {
         return 10;
      }
      if ((pFlags & 9) == 9) {
         return 9;
      }
      if ((pFlags & 8) == 8) {
         return 8;
      }
      if ((pFlags & 7) == 7) {
         return 7;
      }
      if ((pFlags & 6) == 6) {
         return 72;
      }
      if ((pFlags & 5) == 5) {
         return 5;
      }
      if ((pFlags & 4) == 4) {
         return 77;
      }
      if ((pFlags & 3) == 3) {
         return 69;
      }
      if ((pFlags & 2) == 2) {
         return 67;
      }
      return 78;
   }

   /**
    * Retourne le code de flags associé à un format d'image.
    *
    * @param pFormatCode Le format demandé.
    * @param pAlign      Code d'alignement de l'image.
    * @return Le code de flags associé au format de l'image.
    */
   public static int makeFlags(int pFormatCode, int pAlign) {
      int lFlags;
      switch (pFormatCode) {
         default:
            lFlags = 1;
            break;
         case 5:
            lFlags = 5;
            break;
         case 67:
            lFlags = 2;
            break;
         case 69:
            lFlags = 3;
            break;
         case 72:
            lFlags = 6;
            break;
         case 77:
            lFlags = 4;
            break;
         case 7:
            lFlags = 7;
            break;
         case 8:
            lFlags = 8;
            break;
         case 9:
            lFlags = 9;
            break;
         case 10:
            lFlags = 10;
            break;
      }
      switch (pAlign) {
         case 1:
            lFlags |= 0x40000;
            break;
         case 2:
            lFlags |= 0x80000;
            break;
         case 3:
            lFlags |= 0x10000;
            break;
         case 4:
            lFlags |= 0x10000;
            lFlags |= 0x40000;
            break;
         case 5:
            lFlags |= 0x10000;
            lFlags |= 0x80000;
            break;
         case 6:
            lFlags |= 0x20000;
            break;
         case 7:
            lFlags |= 0x20000;
            lFlags |= 0x40000;
            break;
         case 8:
            lFlags |= 0x20000;
            lFlags |= 0x80000;
            break;
         default:
            break;
      }
      return lFlags;
   }

   public static final long getBuildStamp() {
      return 1100820250625L;
   }

   /**
    * Définit l'octet demandé dans un nombre codé sur 64 bits à la position demandée
    *
    * @param pValue    Valeur à décortiquer
    * @param pBytePosn Position de l'octet à modifier
    * @param pOctet    Nouvel octet à la position demandée
    * @return Nombre 64 bits initial avec l'octet modifié à la position demandée
    */
   public static final long setByteAt(long pValue, int pBytePosn, byte pOctet) {
      return (pValue & ~(0xFFL << pBytePosn)) | (((long) pOctet & 0xFFL) << pBytePosn);
   }

   public static String passThrough(String s) {
      return s;
   }

   //region Flags

   /**
    * Retourne l'index de position associé aux flags demandés de l'image.
    *
    * @param pFlags Flags à utiliser.
    * @return Entier correspondant à l'index de position associé aux flags de l'image.
    */
   public static int flagsToIndex(int pFlags) {
      int lImagePosn = 0;

      if ((pFlags & 0x10000) == 0x10000) {
         lImagePosn = 1;
      } else if ((pFlags & 0x20000) == 0x20000) {
         lImagePosn = 2;
      }

      if ((pFlags & 0x40000) == 0x40000) {
         switch (lImagePosn) {
            case 0:
            default:
               lImagePosn = 1;
               break;
            case 1:
               lImagePosn = 4;
               break;
            case 2:
               lImagePosn = 7;
               break;
         }
      } else if ((pFlags & 0x80000) == 0x80000) {
         switch (lImagePosn) {
            case 0:
            default:
               lImagePosn = 2;
               break;
            case 1:
               lImagePosn = 5;
               break;
            case 2:
               lImagePosn = 8;
               break;
         }
      } else {
         switch (lImagePosn) {
            case 0:
            default:
               lImagePosn = 0;
               break;
            case 1:
               lImagePosn = 3;
               break;
            case 2:
               lImagePosn = 6;
               break;
         }
      }

      return lImagePosn;
   }

   //endregion
}
