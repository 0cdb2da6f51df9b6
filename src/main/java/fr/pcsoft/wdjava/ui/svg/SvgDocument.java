/*
 * Holds a parsed SVG tree under a single SvgRoot and offers static helpers that parse SVG from
 * streams, byte arrays, files or raw resources and render it as bitmaps, pictures or drawables.
 * The render helpers share one pattern: get a document through parseDocument, directly or via
 * parseFile or openResource, render it through TextRenderer, then detach it in a finally block so
 * the tree is released even if rendering throws. attachNode builds the tree, storing the root on
 * the document itself and linking every other element into its ChildContainer parent. Path-based
 * helpers try ResourceCache first and fall back to the file system. Bounds come from the root's
 * width, height, x, y and viewBox, with defaults when these are absent.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * A parsed SVG document, rooted by a single {@link SvgRoot} element.
 * <p>
 * Provides parse/load/render helpers (bitmap, picture, drawable).
 * </p>
 */
public class SvgDocument implements SvgNode {
   public static final int MODE_PERCENT = 1;
   /**
    * Seven log and exception messages, each built when the class loads by stringToChars then
    * decodeChars; parseDocument, attachNode, openResource, parseFile and setParent use indices 0
    * to 6 between them.
    */
   private static final String[] messages = new String[]{decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars(""))};
   /**
    * Set by attachNode and cleared by detach; while it is null, getBoundsOrDefault gives an empty
    * rectangle and computeBounds gives null.
    */
   private SvgRoot root = null;
   private String elementId = null;
   private String title = null;
   private String name = null;

   public static final SvgPicture loadPicture(String path)
   {
      SvgPicture svgPicture = null;
      // A positive id means the path names a packaged resource; any other result sends the path to
      // the file system instead, and null comes back when parsing fails.
      int id = ResourceCache.findResourceId(path);
      if(id > 0) {
         svgPicture = loadPictureFromResource(id);
      } else {
         SvgDocument parseFile = parseFile(FileManager.toFile(path));
         if(parseFile != null) {
            try {
               svgPicture = createPictureFromDocument(parseFile);
            } finally {
               parseFile.detach();
            }
         }
      }

      return svgPicture;
   }

   /**
    * Returns null when there is no root, or when the root has neither a width nor a viewBox; with
    * no width, the viewBox is returned as it stands and x, y and height are ignored.
    */
   public final RectF computeBounds(float density)
   {
      RectF rectF = null;
      if(root != null) {
         Length width = root.width;
         Length height = root.height;
         Length xOffset = root.x;
         Length yOffset = root.y;
         float localRectF4Fit;
         float localRectF2Fit;
         float localRectF1Width;
         float localRectF2Height;

         RectF localRectF;

         localRectF = root.getViewBox();
         if(width != null) {
            // A percentage width is measured against the viewBox width, so 50% of a 200-wide
            // viewBox gives 100; without a viewBox the percentage goes through toPixels instead.
            if(width.getUnit() == LengthUnit.percent && localRectF != null) {
               localRectF1Width = width.getValue() * localRectF.width() / 100.0F;
            } else {
               localRectF1Width = width.toPixels(density);
            }

            if(height != null) {
               if(height.getUnit() == LengthUnit.percent && localRectF != null) {
                  localRectF2Height = height.getValue() * localRectF.height() / 100.0F;
               } else {
                  localRectF2Height = height.toPixels(density);
               }
            } else if(localRectF != null) {
               // A missing height keeps the viewBox aspect ratio: a 100 by 50 viewBox with a
               // computed width of 300 gives a height of 150; with no viewBox the result is
               // square.
               localRectF2Height = localRectF.height() * localRectF1Width / localRectF.width();
            } else {
               localRectF2Height = localRectF1Width;
            }

            if(xOffset != null) {
               localRectF4Fit = xOffset.toPixels(density);
            } else {
               localRectF4Fit = 0.0F;
            }

            if(yOffset != null) {
               localRectF2Fit = yOffset.toPixels(density);
            } else {
               localRectF2Fit = 0.0F;
            }

            // Arguments are in RectF order: left, top, right, bottom.
            rectF = new RectF(localRectF4Fit, localRectF2Fit, localRectF1Width, localRectF2Height);
         } else if(localRectF != null) {
            rectF = localRectF;
         }

      }

      return rectF;
   }

   /**
    * Attaching to the document itself is allowed only for an SvgRoot, which becomes root after a
    * debug assertion that no root is set yet; any other element needs a ChildContainer parent, or
    * AttributeException is thrown.
    */
   final void attachNode(SvgNode paramSvgNode, ElementBase elementBase) throws AttributeException
   {
      if(paramSvgNode == this) {
         if(elementBase instanceof SvgRoot) {
            DebugAssertLog.assertNull(root, messages[2]);
            root = (SvgRoot)elementBase;
            return;
         }
         throw new AttributeException(messages[3]);
      }

      if(!(paramSvgNode instanceof ChildContainer)) {
         throw new AttributeException(messages[1]);
      }

      ChildContainer localChildContainer = (ChildContainer)paramSvgNode;
      // The child is added before its parent link is set; SvgElement.setParent asserts that the
      // element had no parent before.
      localChildContainer.addChild(elementBase);
      elementBase.setParent(localChildContainer);
   }

   /**
    * Never returns null: computeBounds is tried first, then the viewBox, then a 512 by 512 square
    * at the origin; with no root the result is an empty rectangle.
    */
   public final RectF getBoundsOrDefault(float paramFloat)
   {
      RectF localRectF1;
      if(root != null) {
         localRectF1 = computeBounds(paramFloat);
         if(localRectF1 == null) {
            RectF localRectF2 = root.getViewBox();
            if(localRectF2 != null) {
               localRectF1 = localRectF2;
            } else {
               localRectF1 = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
            }
         }
      } else {
         localRectF1 = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      }

      return localRectF1;
   }

   @Override
   public void detach()
   {
      // Releases the whole tree through the root, then clears the metadata, so the document holds
      // nothing to render afterwards.
      if(root != null) {
         root.detach();
         root = null;
      }
      elementId = null;
      title = null;
      name = null;
   }

   public final String getElementId()
   {
      // A missing id is reported as an empty string rather than null.
      String localObject = elementId;
      if(localObject == null) {
         localObject = "";
      }

      return localObject;
   }

   /**
    * Depth-first search by label that returns the first match in document order, or null. A null
    * container starts the search at root. The container itself is checked first, then each
    * ElementBase child, recursing into children that are containers. The container is cast to
    * ElementBase, so every container passed here must be one.
    */
   private ElementBase findNodeById(ChildContainer childcontainer, String s)
   {
      if(childcontainer == null) {
         childcontainer = root;
      }

      ElementBase elementbase = (ElementBase)childcontainer;
      if(s.equals(elementbase.getLabel())) {
         return elementbase;
      }

      for(SvgElement child : childcontainer.getChildren()) {
         if(!(child instanceof ElementBase)) {
            continue;
         }

         ElementBase element = (ElementBase)child;
         if(s.equals(element.getLabel())) {
            return element;
         }
         if(element instanceof ChildContainer) {
            ElementBase found = findNodeById((ChildContainer)element, s);
            if(found != null) {
               return found;
            }
         }
      }
      return null;
   }

   public static final Bitmap decodeBitmap(InputStream is, int width, int height)
   {
      // Returns null when parsing fails; the temporary document is detached even if rendering
      // throws.
      SvgDocument parseDocument = parseDocument(is, 0);
      Bitmap renderedBitmap = null;
      if(parseDocument != null) {
         try {
            renderedBitmap = renderBitmap(parseDocument, width, height);
         } finally {
            parseDocument.detach();
         }
      }

      return renderedBitmap;
   }

   public final String getName()
   {
      return name;
   }

   public static final Bitmap loadBitmapFromBytes(byte[] svgBytes, int width, int height)
   {
      // Same flow as decodeBitmap, reading from an in-memory byte stream.
      SvgDocument parseDocument = parseDocument(new ByteArrayInputStream(svgBytes), 0);
      Bitmap localBitmap = null;
      if(parseDocument != null) {
         try {
            localBitmap = renderBitmap(parseDocument, width, height);
         } finally {
            parseDocument.detach();
         }
      }

      return localBitmap;
   }

   public static final Bitmap decodeBitmap(String path, int width, int height)
   {
      // The path is resolved as a resource or a file by loadFromResourceOrPath.
      SvgDocument loadFromResourceOrPath = loadFromResourceOrPath(path);
      Bitmap bitmap = null;
      if(loadFromResourceOrPath != null) {
         try {
            bitmap = renderBitmap(loadFromResourceOrPath, width, height);
         } finally {
            loadFromResourceOrPath.detach();
         }
      }

      return bitmap;
   }

   /**
    * The drawable rasterizes this document in its constructor, so the document must still be
    * attached when this is called.
    */
   public final SvgBitmapDrawable createDrawable(int width, int height)
   {
      SvgBitmapDrawable n = new SvgBitmapDrawable(this, width, height);
      return n;
   }

   /** Dessin du document à sa taille propre (écran courant) ; null sans document. */
   public static final SvgBitmapDrawable createDefaultDrawable(SvgDocument document)
   {
      if(document == null) {
         return null;
      }
      // Bounds are measured at the screen density in dpi and rounded to whole pixels: bounds of
      // 99.5 by 40.4 give a 100 by 40 drawable.
      RectF bounds = document.getBoundsOrDefault((float)DimensionUtils.getScreenDensityDpi());
      return document.createDrawable(Math.round(bounds.width()), Math.round(bounds.height()));
   }

   /** Dessin d'une ressource SVG ; null si la ressource n'est pas un SVG lisible. */
   public static final SvgBitmapDrawable drawableFromResource(int resourceId)
   {
      SvgDocument document = openResource(resourceId);
      if(document == null) {
         return null;
      }
      // Detaching right after is possible because the drawable has already rendered its bitmap.
      try {
         return createDefaultDrawable(document);
      } finally {
         document.detach();
      }
   }

   /** Dessin d'un SVG en mémoire ; null si les octets ne sont pas un SVG lisible. */
   public static final SvgBitmapDrawable drawableFromBytes(byte[] svgBytes)
   {
      SvgDocument document = parseDocument(new ByteArrayInputStream(svgBytes), 0);
      if(document == null) {
         return null;
      }
      try {
         return createDefaultDrawable(document);
      } finally {
         document.detach();
      }
   }

   public final void setName(String s)
   {
      name = s;
   }

   /**
    * Unlike the render helpers, this returns a live document; the caller owns it and must detach
    * it.
    */
   public static final SvgDocument loadFromResourceOrPath(String path)
   {
      int id = ResourceCache.findResourceId(path);
      SvgDocument openResource = null;
      if(id > 0) {
         openResource = openResource(id);
      } else {
         openResource = parseFile(FileManager.toFile(path));
      }
      return openResource;
   }

   public static final SvgPicture parsePicture(InputStream is)
   {
      // Returns null when parsing fails; otherwise the picture is made at default size and the
      // document is released.
      SvgDocument parseDocument = parseDocument(is, 0);
      SvgPicture svgPicture = null;
      if (parseDocument != null) {
        try {
          svgPicture = createPictureFromDocument(parseDocument);
        } finally {
          parseDocument.detach();
        }
      }

      return svgPicture;
   }

   /**
    * Only Resources.NotFoundException is caught; it is logged and null is returned. Parse failures
    * also give null, through parseDocument.
    */
   public static final SvgDocument openResource(int resourceId)
   {
    SvgDocument parseDocument;

    try {
      parseDocument = parseDocument(AppManager.getInstance().getResources().openRawResource(resourceId), 0);
    } catch (Resources.NotFoundException e) {
      DebugAssertLog.logError(messages[4], e);
      parseDocument = null;
    }

    return parseDocument;
   }

   public static final SvgPicture loadPictureFromResource(int resourceId)
   {
      // Resource counterpart of parsePicture; the document is detached once the picture exists.
      SvgDocument document = openResource(resourceId);
      SvgPicture picture = null;
      if(document != null) {
         try {
            picture = createPictureFromDocument(document);
         } finally {
            document.detach();
         }
      }

      return picture;
   }

   public final void setElementId(String id)
   {
      elementId = id;
   }

   public static final SvgPicture parsePicture(byte[] svgBytes)
   {
      SvgPicture picture = null;
      // Byte-array counterpart of parsePicture(InputStream).
      SvgDocument parseDocument = parseDocument(new ByteArrayInputStream(svgBytes), 0);
      if(parseDocument != null) {
         try {
            picture = createPictureFromDocument(parseDocument);
         } finally {
            parseDocument.detach();
         }
      }

      return picture;
   }

   public static final Bitmap decodeBitmapFromResource(int resId, int width, int height)
   {
      // Returns null when the resource is missing or cannot be parsed.
      SvgDocument document = openResource(resId);
      Bitmap bitmap = null;
      if(document != null) {
         try {
           bitmap = renderBitmap(document, width, height);
        } finally {
          document.detach();
        }
      }

      return bitmap;
   }

   /**
    * Gives null when the document is null or when TextRenderer produces no Picture.
    */
   public static final SvgPicture createPicture(SvgDocument paramSvgDocument, int paramInt1, int paramInt2)
   {
      SvgPicture localSvgPicture = null;
      if(paramSvgDocument != null) {
         Picture localPicture = TextRenderer.renderPicture(paramSvgDocument, paramInt1, paramInt2);
         if(localPicture != null) {
            localSvgPicture = new SvgPicture(localPicture);
         }
      }

      return localSvgPicture;
   }

   /**
    * Package-private, so documents come from the static parse helpers or from code in this
    * package.
    */
   SvgDocument() {
   }

   /**
    * Uses a fresh SvgParser for each call and closes it in finally, whether parsing succeeds or
    * not. An AttributeException is logged and gives null. The int goes to the parser unchanged;
    * every helper here passes 0.
    */
   public static final SvgDocument parseDocument(InputStream paramInputStream, int paramInt)
   {
      SvgDocument localSvgDocument = null;
      SvgParser localSvgParser = new SvgParser();
      try {
         localSvgDocument = localSvgParser.parse(paramInputStream, paramInt);
      } catch (AttributeException localAttributeException) {
       DebugAssertLog.logError(messages[0], localAttributeException);
      } finally {
         localSvgParser.close();
      }
      return localSvgDocument;
   }

   /**
    * The reference needs at least two characters; the first is dropped and the rest is looked up
    * as a label from the root, so a two-character reference searches for a one-character label.
    */
   final SvgElement findNodeByPath(String wdvalue)
   {

      SvgElement localSvgElement = null;

      if(wdvalue != null && wdvalue.length() > 1 && wdvalue.startsWith("")) {
         localSvgElement = findNodeById((ChildContainer) null, wdvalue.substring(1));
      }

      return localSvgElement;
   }

   /**
    * A missing file is logged and gives null; otherwise the stream is buffered and handed to
    * parseDocument.
    */
   public static final SvgDocument parseFile(File file)
   {
      SvgDocument parsedDocument = null;
      try {
        parsedDocument = parseDocument(new BufferedInputStream(new FileInputStream(file)), 0);
      } catch (FileNotFoundException e) {
        DebugAssertLog.logError(messages[5], e);
      }
      return parsedDocument;
   }

   /**
    * The document is the top of its tree, so giving it a parent always throws.
    */
   @Override
   public void setParent(ChildContainer parent) throws AttributeException {
      throw new AttributeException(messages[6]);
   }

   public static final Bitmap renderBitmap(SvgDocument svgDocument, int actualWidth, int actualHeight)
   {
      // A null document gives a null bitmap instead of reaching TextRenderer.
      return svgDocument != null?TextRenderer.renderBitmap(svgDocument, actualWidth, actualHeight):null;
   }

   /**
    * Changes the title.
    *
    * @param s
    *           the new title value.
    */
   public final void setTitle(String s)
   {
      title = s;
   }

   public final SvgRoot getRoot()
   {
      return root;
   }

   public final String getTitle()
   {
      // A missing title is reported as an empty string rather than null.
      return title != null ? title : "";
   }

   public static final SvgPicture createPictureFromDocument(SvgDocument document)
   {
      // Passes 0 for both width and height to createPicture.
      return SvgDocument.createPicture(document, 0, 0);
   }

   /**
    * XORs each character in place with one of five key values chosen by its index modulo 5, then
    * returns the interned string.
    */
   private static String decodeChars(char array_[])
   {
      int int1 = array_.length;

      for(int int0 = 0; int1 > int0; ++int0) {
         char char0 = array_[int0];
         byte byte0;
         switch(int0 % 5) {
            case 0:
               byte0 = 106;
               break;
            case 1:
               byte0 = 26;
               break;
            case 2:
               byte0 = 69;
               break;
            case 3:
               byte0 = 46;
               break;
            default:
               byte0 = 7;
         }

         array_[int0] = (char)(char0 ^ byte0);
      }

      return (new String(array_)).intern();
   }

   /**
    * A single-character input is XORed with 7 before being returned; longer inputs pass through
    * unchanged.
    */
   private static char[] stringToChars(String inputString)
   {
      char[] charArray = inputString.toCharArray();
      if(charArray.length == 1) {
         charArray[0] ^= 7;
      }

      return charArray;
   }

   /**
    * The document answers getDocument with itself and has no parent.
    */
   @Override
   public SvgDocument getDocument() {
      return this;
   }

   @Override
   public SvgNode getParent() {
      return null;
   }
}
