package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawState;
import fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintState;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter2;
import fr.pcsoft.wdjava.ui.dessin.peintre.PenState;
import fr.pcsoft.wdjava.ui.dessin.peintre.Releasable;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Classe permettant de g\u00e9rer le trac\u00e9 Postscript.
 *
 */
public class PostScriptPainter implements Painter2
  {
  private static final String blankPrefix = "";
  private static final String blankSuffix = "";
  private static final char strokeCharacter = 'S';
  private static final char fillCharacter = 'f';
  private static final char closeStrokeCharacter = 's';
  private static final char lineJoinCharacter = 'j';
  private static final char newlineCharacter = '\n';
  private static final char lineCapCharacter = 'J';
  private static final String blankOperand = "";
  private static final char lineWidthCharacter = 'w';
  private static final char moveToCharacter = 'm';
  private static final char curveToCharacter = 'c';
  private static final char lineToCharacter = 'l';
  private static final String imageDoOperator = decodeString( prepareKey( "" ) );
  private static final String strokeColorOperator = decodeString( prepareKey( "" ) );
  private static final String textPositionOperator = decodeString( prepareKey( "" ) );
  private static final String textShowOperator = decodeString( prepareKey( "" ) );
  private static final String textBeginOperator = decodeString( prepareKey( "" ) );
  private static final String textEndOperator = decodeString( prepareKey( "" ) );
  private static final String fillColorOperator = decodeString( prepareKey( "" ) );
  private static final String matrixOperator = decodeString( prepareKey( "" ) );
  private static final String fontResourcePrefix = decodeString( prepareKey( "" ) );
  private static final String imageResourcePrefix = decodeString( prepareKey( "" ) );
  private static final String reservedOperator = decodeString( prepareKey( "" ) );
  private static final String textMatrixOperator = decodeString( prepareKey( "" ) );
  private static final String fontOperator = decodeString( prepareKey( "" ) );
  private static final String[] literalStrings = { decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ),
                                                   decodeString( prepareKey( "" ) ) };

  /**
   * Calcul des points de contr\u00f4le.
   *
   * @param x
   * @param y
   * @param width
   * @param height
   * @param controlPoint1
   * @param controlPoint2
   */
  private final void computeEllipseControlPoints( double x,
                                                 double y,
                                                 double width,
                                                 double height,
                                                 double[] controlPoint1,
                                                 double[] controlPoint2 )
    {
    // Le facteur magique pour convertir un arc en BEZIER.
    final double c_magic = 0.2761423749154d;

    final double arcLength = width * c_magic;
    final double arcHeight = height * c_magic;

    // Les points centraux
    final double h = x + (width / 2.0d);
    final double k = y + (height / 2.0d);

    controlPoint1[12] = controlPoint1[11] = controlPoint1[1] = controlPoint1[0] = x;
    controlPoint1[7] = controlPoint1[6] = controlPoint1[5] = x + width;
    controlPoint1[2] = controlPoint1[10] = h - arcLength;
    controlPoint1[4] = controlPoint1[8] = h + arcLength;
    controlPoint1[9] = controlPoint1[3] = h;
    controlPoint2[4] = controlPoint2[3] = controlPoint2[2] = y;
    controlPoint2[10] = controlPoint2[9] = controlPoint2[8] = y + height;
    controlPoint2[7] = controlPoint2[11] = k + arcHeight;
    controlPoint2[1] = controlPoint2[5] = k - arcHeight;
    controlPoint2[6] = controlPoint2[12] = controlPoint2[0] = k;
    }

  @Override
  public boolean drawText( double x,
                           double y,
                           String text,
                           boolean transparent,
                           PenState state,
                           int[] letterSpacing )
    {
    // Controle les \u00e9l\u00e9ments
    // FIXME faire la gestion de la transparence
    boolean r = matchesFlags( 9, state );
    if( r )
      {
      drawWith( state, 9 );
      // Ecriture du texte
      PsFont font = (PsFont) state.getFont();
      writeText( text, x, y, font.getAngle() );
      // On veut du soulign\u00e9 ou du barr\u00e9 ?
      if( font.isUnderline() || font.isStrikeThrough() )
        {
        // Affectation du trait
        state.setStrokeStyle( font.getLineWidth(),
                              CapStyle.BUTT,
                              DashStyle.CONTINUOUS,
                              JoinStyle.MITER,
                              10.0F,
                              this );

        // Calcule la dimension du texte
        double sublen = font.getTextWidth( text );
        // Correction de la position du curseur en fonction de la rotation.
        double tx = x + sublen;
        double ty;
        double sx = x;
        double sy = y;
        double ang = font.getAngle();
        if( font.isUnderline() )
          {
          if( ang != 0 )
            {
            double rad = ang * Math.PI / 180.0d;
            sx += font.getUnderlineOffset() * Math.sin( rad );
            tx = x + Math.cos( rad ) * sublen + font.getUnderlineOffset() * Math.sin( rad );
            sy = y + font.getUnderlineOffset() * Math.cos( rad );
            ty = y - Math.sin( rad ) * sublen;
            }
          else
            {
            ty = sy = y + font.getUnderlineOffset();
            }

          strokeRect( sx, sy, tx, ty, state );
          }

        if( font.isStrikeThrough() )
          {
          if( ang != 0 )
            {
            double rad = ang * Math.PI / 180.0d;
            sx -= font.getAscent() / 4.0 * Math.sin( rad );
            tx = x + Math.cos( rad ) * sublen - font.getAscent() / 4.0 * Math.sin( rad );
            sy -= font.getAscent() / 4.0 * Math.cos( rad );
            ty = y - Math.sin( rad ) * sublen - font.getAscent() / 4.0 * Math.cos( rad );
            }
          else
            {
            ty = sy = y - font.getAscent() / 4.0;
            }

          strokeRect( sx, sy, tx, ty, state );
          }
        }
      }

    return r;
    }

  /**
   * Ecriture de la couleur au format PostScript.
   *
   * @param color
   * @param stroke
   * @categories Document l\u2019\u00c9criture de d\u00e9claration de la couleur.
   **/
  public final void writeColor( int color,
                                boolean stroke )
    {
    // Construction de la couleur de tra\u00eet en RVB (Rouge Vert Bleu)
    // Le m\u00e9lange des valeurs des composantes s\u2019exprime entre 0.0 et 1.0.
    double r = ColorUtils2.getRed( color ) / 255d;
    double g = ColorUtils2.getGreen( color ) / 255f;
    double b = ColorUtils2.getBlue( color ) / 255f;
    // Ecriture de la couleur
    document.getWriter()
            .append( r )
            .append( ' ' );
    document.getWriter()
            .append( g )
            .append( ' ' );
    document.getWriter()
            .append( b )
            .append( ' ' );
    // Application de l\u2019op\u00e9rateur de sp\u00e9cification de la couleur.
    document.getWriter()
            .append( stroke
                ? strokeColorOperator
                : fillColorOperator )
            .append( newlineCharacter );
    }

  /**
   * Ecriture du texte au d\u00e9but du curseur.
   *
   * @param text
   * @categories Document Ecriture du texte.
   **/
  private final void writeText( String text,
                                double textX,
                                double textY,
                                double angle )
    {
    if( StringUtils.isNullOrEmpty( text ) )
      {
      return;
      }

    double originX = textX;

    double originY = textY;

    // Initialise
    PsWriter buffer = document.getWriter();
    // En cas de rotation.
    if( angle != 0 )
      {
      buffer.append( blankPrefix )
            .append( newlineCharacter );
      }

    // On commence la section de texte
    buffer.append( textBeginOperator )
          .append( ' ' );

    // On souhaite une rotation
    if( angle != 0 )
      {
      // La rotation doit \u00eatre positive
      angle = Math.abs( angle );

      if( angle > 360.0d )
        {
        // Elimine les tours excessifs.
        angle = angle % 360.0d;
        }
      // Matrice de rotation selon l'angle
      double[] transformMatrix = null;

      if( angle == 0.0d )
        {
        // X ->
        // Y |
        transformMatrix = new double[] { 1d, 0d, 0d, 1d };
        }
      else if( angle == 90.0d )
        {
        // X |
        // Y ->
        transformMatrix = new double[] { 0d, 1d, -1d, 0d };
        }
      else if( angle == 180.0d )
        {
        // X <-
        // Y |
        transformMatrix = new double[] { -1d, 0d, 0d, -1d };
        }
      else if( angle == 270.0d )
        {
        // X |
        // Y <-
        transformMatrix = new double[] { 0d, -1d, 1d, 0d };
        }
      else if( angle == 360.0d )
        {
        // X ->
        // Y |
        transformMatrix = new double[] { 1d, 0d, 0d, 1d };
        }
      else
        {
        // Autre angle
        // Calcule de la matrice permettant la rotation.
        // Conversion de l\u2019angle en radian.
        double angleRadians = angle * (Math.PI / 180.0d);

        // Sinus et cosinus de l\u2019angle en radian.
        double sin = Math.sin( angleRadians );
        double cos = Math.cos( angleRadians );
        transformMatrix = new double[] { cos, sin, -sin, cos };
        }

      buffer.append( transformMatrix[ 0 ] )
            .append( ' ' )
            .append( transformMatrix[ 1 ] )
            .append( ' ' )
            .append( transformMatrix[ 2 ] )
            .append( ' ' )
            .append( transformMatrix[ 3 ] )
            .append( ' ' )
            .append( toDeviceX( originX ) )
            .append( ' ' )
            .append( toDeviceY( originY ) )
            .append( ' ' )
            .append( matrixOperator );
      }
    else
      {
      // Positionement du curseur
      buffer.append( toDeviceX( originX ) )
            .append( ' ' )
            .append( toDeviceY( originY ) )
            .append( ' ' )
            .append( textPositionOperator );
      }

    buffer.append( ' ' )
          .append( textMatrixOperator );
    // Ecriture du texte.
    // Longueur du texte.
    int textLen = text.length();
    // Substitution des caract\u00e8res non support\u00e9s.
    char currentCharacter;
    for( int index = 0; index < textLen; index++ )
      {
      // R\u00e9cup\u00e8re le caract\u00e8re courant depuis la chaine
      currentCharacter = text.charAt( index );
      // Traite la situation
      switch( currentCharacter )
        {
        case '\t' :
          // Tabulation
          buffer.append( literalStrings[ 6 ] );
          break;

        default :
          // Echappement de l'antislash et des parenth\u00e8ses
          if( currentCharacter == '\\' || currentCharacter == '(' || currentCharacter == ')' )
            {
            buffer.append( '\\' );
            }

          // S\u2019il existe une correspondance
          int repl = StringUtils.mapCharacter( currentCharacter );
          if( repl >= 0 )
            {
            buffer.append( (char) repl );
            }
          else
            {
            // On place un point d\u2019interrogation.
            buffer.append( '?' );
            }

        }
      }
    // Ferme le texte
    buffer.append( textShowOperator )
          .append( ' ' )
          .append( textEndOperator )
          .append( newlineCharacter );

    // Fin codage PostScript
    if( angle != 0 )
      {
      buffer.append( blankSuffix )
            .append( newlineCharacter );
      }
    }

  /**
   * Remplissage de la surface avec une image figeant le contenu du calque.
   *
   * @param layer
   * @param x
   * @param y
   * @param width
   * @param height
   * @return
   **/
  @Override
  public boolean fillRegion( Painter layer,
                             double x,
                             double y,
                             double width,
                             double height )
    {
    InputStream stream = null;
    File imageFile = null;

    try
      {
      try
        {
        // Ecriture temporaire de l'image dans un fichier
        layer.setListener( ApplicationContext.white() );
        imageFile = FileManager.createTempFile( literalStrings[ 3 ], literalStrings[ 0 ], (File) null );
        layer.saveImage( imageFile.getPath(), 100, 0, literalStrings[ 4 ] );
        stream = new FileInputStream( imageFile );
        }
      catch( Exception e )
        {
        DebugAssertLog.logError( literalStrings[ 2 ], e );
        stream = null;
        }

      // Si l\u2019image n\u2019a pas pu \u00eatre g\u00e9n\u00e9r\u00e9e alors on l\u2019exporte \u00e0 partir du flux du calque.
      if( (imageFile == null || !imageFile.exists()) )
        {
        try
          {
          byte[] imgData = layer.exportImage( 100, 0, literalStrings[ 4 ] );
          stream = new ByteArrayInputStream( imgData );
          }
        catch( Exception e )
          {
          DebugAssertLog.logError( literalStrings[ 5 ], e );
          }
        }

      if( stream != null )
        {
        return drawImage( new PsImage( stream, layer.getWidth(), layer.getHeight(), imageFile.length() ), x, y, width, height );
        }
      }
    catch( Exception e )
      {
      DebugAssertLog.logError( literalStrings[ 1 ], e );
      }
    finally
      {
      // Lib\u00e8re les ressources
      // Plus besoin du flux
      if( stream != null )
        {
        try
          {
          stream.close();
          }
        catch( IOException e )
          {
          // Pas grave
          }
        }

      // Le fichier a t-il \u00e9t\u00e9 cr\u00e9\u00e9
      if( imageFile != null && imageFile.exists() )
        {
        imageFile.delete();
        }
      }

    // Rien trouv\u00e9
    return false;
    }

  /**
   * Traduit le point <code>Y</code> par rapport au document PostScript.
   *
   * @param y
   * @return
   */
  private final double toDeviceY( double y )
    {
    // Translate y to the bottom of the page
    return document.getHeight() - (document.getMarginTop() + y);
    }

  @Override
  public boolean drawEllipse( double x,
                              double y,
                              double width,
                              double height,
                              double hradius,
                              double vradius,
                              PenState state )
    {
    boolean r = false;
    if( matchesFlags( 4, state ) )
      {
      drawWith( state, 4 );
      addRoundedRectPath( x, y, width, height, hradius, vradius, true );
      r = true;
      }

    if( matchesFlags( 3, state ) )
      {
      drawWith( state, 3 );
      // bordure
      addRoundedRectPath( x, y, width, height, hradius, vradius, false );
      r = true;
      }

    return r;
    }

  /**
   * Ecriture de l\u2019image \u00e0 l\u2019emplacement du buffer indiqu\u00e9, l\u2019image est d\u00e9form\u00e9 suivant la hauteur et largeur
   * indiqu\u00e9.
   *
   * @param image
   * @param tx
   * @param ty
   * @param width
   * @param height
   * @return
   * @throws PsPrintException
   * @categories Document L\u2019ajout de l\u2019image au document.
   **/
  public boolean drawImage( PsImage image,
                            double tx,
                            double ty,
                            double width,
                            double height )
    throws PsPrintException
    {
    // Enregistre l\u2019image
    document.getPage()
            .addResource( image );

    // D\u00e9place en positif le curseur \u00e0 l\u2019emplacement donn\u00e9
    PsWriter buffer = document.getWriter();
    buffer.append( blankPrefix )
          .append( newlineCharacter )

          // r\u00e9cup\u00e8re sa matrice et la d\u00e9place
          .append( width )
          .append( ' ' )
          .append( 0 )
          .append( ' ' )
          .append( 0 )
          .append( ' ' )
          .append( height )
          .append( ' ' )
          .append( toDeviceX( tx ) )
          .append( ' ' )
          .append( toDeviceY( ty + height ) )
          .append( ' ' )
          .append( matrixOperator )
          .append( newlineCharacter )

          // R\u00e9cup\u00e8re l\u2019image
          .append( imageResourcePrefix )
          .append( image.getIndex() )
          .append( ' ' )
          .append( imageDoOperator )

          .append( newlineCharacter )
          .append( blankSuffix )
          .append( newlineCharacter );
    // Ferme le groupe
    return true;
    }

  public void moveTo( double x,
                      double y )
    {
    // Ecriture de la primitive
    document.getWriter()
            .append( toDeviceX( x ) )
            .append( ' ' )
            .append( toDeviceY( y ) )
            .append( ' ' )
            // Ecriture de la primitive
            .append( moveToCharacter )
            .append( newlineCharacter );
    }

  public void strokePath()
    {
    document.getWriter()
            // Op\u00e9rateur STROKE
            .append( strokeCharacter )
            .append( newlineCharacter );
    }

  @Override
  public boolean drawOval( double x,
                           double y,
                           double width,
                           double height,
                           PenState state )
    {
    boolean r = false;

    // Remplissage
    if( matchesFlags( 4, state ) )
      {
      drawWith( state, 4 );
      addEllipsePath( x, y, width, height, true );
      r = true;
      }

    // Contour
    if( matchesFlags( 3, state ) )
      {
      drawWith( state, 3 );
      addEllipsePath( x, y, width, height, false );
      r = true;
      }

    return r;
    }

  @Override
  public boolean strokeRect( double x,
                             double y,
                             double width,
                             double height,
                             PenState state )
    {
    // V\u00e9rifie qu\u2019il existe un stylo pour tracer le trait
    boolean r = false;
    if( matchesFlags( 3, state ) )
      {
      // Contour
      drawWith( state, 3 );
      // Tracer le trait
      addRectangle( x, y, width, height );
      r = true;
      }

    return r;

    }

  @Override
  public boolean fillRect( double x,
                           double y,
                           double width,
                           double height,
                           PenState state )
    {
    boolean r = false;

    // Remplissage
    if( matchesFlags( 4, state ) )
      {
      drawWith( state, 4 );
      // Ajout du rectangle
      addRectPath( x, y, width, height, true );
      r = true;
      }

    // Composante avec des bordures ?
    if( matchesFlags( 3, state ) )
      {
      // Mise en place du stylo
      drawWith( state, 3 );
      // Ajout du rectangle
      addRectPath( x, y, width, height, false );
      r = true;
      }

    return r;
    }

  public void curveTo( double x0,
                       double y0,
                       double x1,
                       double y1,
                       double x2,
                       double y2 )
    {
    document.getWriter()
            .append( toDeviceX( x0 ) )
            .append( ' ' )
            .append( toDeviceY( y0 ) )
            .append( ' ' )
            .append( toDeviceX( x1 ) )
            .append( ' ' )
            .append( toDeviceY( y1 ) )
            .append( ' ' )
            .append( toDeviceX( x2 ) )
            .append( ' ' )
            .append( toDeviceY( y2 ) )
            .append( ' ' )
            // Op\u00e9rateur
            .append( curveToCharacter )
            .append( newlineCharacter );
    }

  /**
   * @param flags
   * @param style
   * @return
   */
  private boolean matchesFlags( int flags,
                                PenState style )
    {
    // Contr\u00f4le du stylo
    if( (flags & 2) == 2 )
      {
      // V\u00e9rifie si le stylo n\u2019est pas indiqu\u00e9 ou d'\u00e9paisseur nulle.
      if( style.getStroke() == null || style.getStroke().getScale() == 0 )
        {
        return false;
        }
      }

    // Contr\u00f4le de la couleur
    if( (flags & 1) == 1 )
      {
      // V\u00e9rifie si la couleur est transparente.
      if( ColorUtils2.getAlpha( style.getMode() ) == 0 )
        {
        return false;
        }
      }

    // Contr\u00f4le du remplissage
    if( (flags & 4) == 4 )
      {
      if( style.getFill() == null || style.getFill().isValid() )
        {
        return false;
        }
      }

    // Contr\u00f4le de la police
    if( (flags & 8) == 8 )
      {
      if( style.getFont() == null )
        {
        return false;
        }
      }

    return true;
    }

  @Override
  public void drawWith( PenState style,
                        int flags )
    {
    // Contr\u00f4lle
    if( style == null )
      {
      return;
      }

    // Configuration requise
    if( (flags & 2) == 2 )
      {
      // R\u00e9cup\u00e8re et configure.
      DrawState drawState = style.getStroke();
      if( drawState != null )
        {
        drawState.reset();
        }

      }

    // Configuration de la couleur
    if( (flags & 1) == 1 )
      {
      // R\u00e9cup\u00e8re la couleur.
      int color = style.getMode();
      writeColor( color, (flags & 8) == 8 );
      }

    // Configuration de la surface
    if( (flags & 4) == 4 )
      {
      PaintState fillStyle = style.getFill();
      if( fillStyle != null )
        {
        fillStyle.release();
        }
      }

    // Personnalisation de la police.
    if( (flags & 8) == 8 )
      {
      PsFont font = (PsFont) style.getFont();
      if( font != null )
        {
        // R\u00e9cup\u00e8re la police enregistr\u00e9e dans les ressources.
        ResourceEntry entry = document.getResources()
                                      .findFont( font.getName() );
        // S\u2019il existe une police enregistr\u00e9 dans les resources, on l\u2019affecte de suite.
        if( entry != null )
          {
          // Enregistre la police dans le buffer.
          document.getWriter()
                  // D\u00e9but d\u2019une section de texte
                  .append( textBeginOperator )
                  .append( ' ' )
                  .append( fontResourcePrefix )
                  .append( entry.getIndex() )
                  .append( ' ' )
                  .append( font.getSize() )
                  .append( ' ' )
                  .append( fontOperator )
                  .append( ' ' )
                  // Fin de la section de texte
                  .append( textEndOperator )
                  .append( newlineCharacter );
          }
        }

      }

    }

  @Override
  public boolean drawPoint( double x,
                            double y,
                            PenState style )
    {
    return false;
    }

  private final void addRectangle( double startX,
                                   double startY,
                                   double endX,
                                   double endY )
    {
    moveTo( startX, startY );
    lineTo( endX, endY );
    strokePath();
    }

  private final void addRoundedRectPath( double x,
                                         double y,
                                         double width,
                                         double height,
                                         double hradius,
                                         double vradius,
                                         boolean fill )
    {
    // Start drawing the contours in trigo
    moveTo( x + hradius, y );

    // TOP_RIGHT
    // line:
    lineTo( x + width - hradius, y );

    // se_*
    curveTo( x + width - hradius * 0.44769999384880066, y, x + width, y + vradius * 0.44769999384880066, x + width, y + vradius );

    // line:
    lineTo( x + width, y + height - vradius );

    // e_*
    curveTo( x + width, y + height - vradius * 0.44769999384880066, x + width - hradius * 0.44769999384880066, y + height, x + width - hradius, y + height );

    // BOTTOM_LEFT
    // line:
    lineTo( x + hradius, y + height );

    // sw_*
    curveTo( x + hradius * 0.44769999384880066, y + height, x, y + height - vradius * 0.44769999384880066, x, y + height - vradius );

    // line:
    lineTo( x, y + vradius );

    // nw_*
    curveTo( x, y + vradius * 0.44769999384880066, x + hradius * 0.44769999384880066, y, x + hradius, y );

    // Check if the draw is "fill" or "stroke"
    if( fill )
      {
      // Draw to fill
      fillPath();
      }
    else
      {
      // Draw to stroke
      closeStrokePath();
      }

    }

  @Override
  public boolean hasFlag( int arg0 )
    {
    return false;
    }

  @Override
  public boolean applyOpacity( int arg0,
                               double arg1 )
    {
    return false;
    }

  @Override
  public boolean applyClip( int arg0,
                            int arg1,
                            int arg2 )
    {
    return false;
    }

  @Override
  public boolean applyRegion( int arg0,
                              int arg1,
                              int arg2,
                              int arg3 )
    {
    return false;
    }

  @Override
  public boolean drawRegion( Painter arg0,
                             double arg1 )
    {
    return false;
    }

  @Override
  public boolean drawRegionRect( Painter arg0,
                                 double arg1,
                                 double arg2,
                                 double arg3,
                                 double arg4 )
    {
    return false;
    }

  @Override
  public boolean drawPolyline( double[] arg0,
                               boolean arg1,
                               PenState arg2 )
    {
    return false;
    }

  @Override
  public DrawState getBrush( int arg0 )
    {
    return null;
    }

  @Override
  public void setAntialias( boolean arg0 )
    {
    }

  @Override
  public void setFilter( boolean arg0 )
    {
    }

  @Override
  public boolean isEmpty()
    {
    return false;
    }

  @Override
  public boolean isDirty()
    {
    return false;
    }

  /**
   * Fermeture et trac\u00e9 du contour du chemin courant.
   *
   * @categories Document Fermeture et trac\u00e9 du chemin cr\u00e9\u00e9.
   **/
  public void closeStrokePath()
    {
    document.getWriter()
            .append( closeStrokeCharacter )
            .append( newlineCharacter );
    }

  /**
   * Ajoute un rectangle au chemin courant, puis le remplit ou trace son contour.
   *
   * @param x
   * @param y
   * @param w
   * @param h
   * @param fill
   * @categories Document Dessin d\u2019un rectangle et ajout au chemin courant.
   **/
  private final void addRectPath( double x,
                                  double y,
                                  double w,
                                  double h,
                                  boolean fill )
    {
    // D\u00e9place le curseur au point de d\u00e9but de remplissage
    moveTo( x, y );
    // D\u00e9finir les points du quadrilat\u00e8re
    lineTo( x + w, y );
    lineTo( x + w, y + h );
    lineTo( x, y + h );
    // Termine le trac\u00e9 et remplit le rectangle de la couleur courante.
    if( fill )
      {
      fillPath();
      }
    else
      {
      closeStrokePath();
      }

    }

  /**
   * Ferme le chemin courant et remplit son cadre avec la couleur de remplissage actuelle.
   * <p>
   * Terminologie Postscript ("f").
   * </p>
   *
   * @categories Document Remplir le chemin courant.
   **/
  public void fillPath()
    {
    document.getWriter()
            .append( fillCharacter )
            .append( newlineCharacter );
    }

  @Override
  public PaintState getLayer( int index,
                              int flags )
    {
    return new fr.pcsoft.wdjava.print.postscript.PenState( this, index );
    }

  @Override
  public DrawState createStroke( double scale,
                                 DashStyle dash,
                                 CapStyle cap,
                                 JoinStyle join,
                                 float miterMax )
    {
    if( dash == DashStyle.INVISIBLE )
      {
      return null;
      }

    return new PsPen( this, scale, dash, cap, join );
    }

  /**
   * Ajoute un segment rectiligne au chemin courant.
   * <p>
   * Terminologie Postscript ("l").
   * </p>
   *
   * @param x
   * @param y
   * @categories Document Ajout d\u2019un trac\u00e9 rectiligne.
   **/
  public void lineTo( double x,
                      double y )
    {
    document.getWriter()
            .append( toDeviceX( x ) )
            .append( ' ' )
            .append( toDeviceY( y ) )
            .append( ' ' )
            // Ecriture de la primitive
            .append( lineToCharacter )
            .append( newlineCharacter );
    }

  private final double toDeviceX( double x )
    {
    return document.getMarginLeft() + x;
    }

  /**
   * @param xStart
   * @param yStart
   * @param width
   * @param height
   * @param fill
   */
  private final void addEllipsePath( double xStart,
                                     double yStart,
                                     double width,
                                     double height,
                                     boolean fill )
    {
    // Le tableaux de controles de points.
    double[] xControlPoints = new double[ 13 ];
    double[] yControlPoints = new double[ 13 ];
    // Calcul et affectation des points du cercle.
    computeEllipseControlPoints( xStart, yStart, width, height, xControlPoints, yControlPoints );
    // D\u00e9place le curseur au point de d\u00e9but de remplissage
    moveTo( xControlPoints[ 0 ], yControlPoints[ 0 ] );

    // Tracer le cercle dans le sens contraire de la montre.
    for( int i = 1; i < 13; i += 3 )
      {
      // Tracer le point suivant en suivant la spline de BEZIER
      curveTo( xControlPoints[ i ], yControlPoints[ i ], xControlPoints[ i + 1 ], yControlPoints[ i + 1 ], xControlPoints[ i + 2 ], yControlPoints[ i + 2 ] );

      }

    // Terminer le trac\u00e9 et remplir de la couleur courante.
    if( fill )
      {
      fillPath();
      }
    else
      {
      closeStrokePath();
      }
    }

  @Override
  public PaintState createLayer( double width,
                                 double height,
                                 int mode,
                                 double sx,
                                 double sy,
                                 int angle )
    {
    return null;
    }

  @Override
  public PaintState createLayerSized( int width,
                                      int height )
    {
    return null;
    }

  @Override
  public void setCanvasSource( Releasable canvas )
    {
    document = (PsDocument) canvas;
    }

  @Override
  public Releasable getCanvasSource()
    {
    return document;
    }

  @Override
  public boolean drawRoundRect( double aX,
                                double aY,
                                double aWidth,
                                double aHeight,
                                int aCornerWidth,
                                int aCornerHeight,
                                int aMode,
                                PenState aState )
    {
    return false;
    }

  @Override
  public Painter2 copy()
    {
    return this;
    }

  @Override
  public void flush()
    {
    document = null;
    }

  private static String decodeString( char[] key )
    {
    for( int i = 0, len = key.length; len > i; ++i )
      {
      char c = key[ i ];
      switch( i % 5 )
        {
        case 0 :
          c = (char) (0x71 ^ c);
          break;
        case 1 :
          c = (char) (0x50 ^ c);
          break;
        case 2 :
          c = (char) (0x76 ^ c);
          break;
        case 3 :
          c = (char) (0x36 ^ c);
          break;

        default :
          c = (char) (0xF ^ c);
          break;
        }
      key[ i ] = c;
      }

    return new String( key ).intern();
    }

  private static char[] prepareKey( String s )
    {
    char[] key = s.toCharArray();
    if( key.length == 1 )
      {
      char c = key[ 0 ];
      c = (char) (0xF ^ c);
      key[ 0 ] = c;
      }

    return key;
    }

  PsDocument document = null;

  public PostScriptPainter( PsDocument aDocument )
    {
    super();
    document = aDocument;
    }
  }
