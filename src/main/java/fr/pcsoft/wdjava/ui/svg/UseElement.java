/*
 * Element holding a reference string, a transform matrix and four lengths for position and size.
 * setStringAttr accepts only href. setLengthAttr accepts x, y, width and height, and rejects a
 * negative width or height with AttributeException. Any other attribute is reported through
 * DebugAssertLog. detach clears all these fields after the inherited child and style teardown, and
 * releases the unit of each length.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class UseElement extends ContainerElement implements MatrixTransformable {

    /**
     * Index 0 is the prefix for an unexpected attribute; 1 and 2 are the negative height and width
     * errors.
     */
    private static final String[] messages = {
            decodeString(toCharBuffer("")),
            decodeString(toCharBuffer("")),
            decodeString(toCharBuffer(""))
    };

    @Override
    public void detach() {
        super.detach();
        // The matrix and href are simply set to null, while each length below also has its unit
        // released.
        m_transform = null;
        href = null;
        if( x != null ) {
            x.releaseUnit();
            x = null;
        }
        if( y != null ) {
            y.releaseUnit();
            y = null;
        }
        if( width != null ) {
            width.releaseUnit();
            width = null;
        }
        if( height != null ) {
            height.releaseUnit();
            height = null;
        }
    }

    @Override
    public void setLengthAttr(SvgAttribute svgAttribute, Length svgLength) throws AttributeException {
        switch( svgAttribute ) {
            case x :
                x = svgLength;
                break;
            case y :
                y = svgLength;
                break;
            case width :
                // The length is stored before the check, so a width of -2 stays in the field while
                // AttributeException is thrown; 0 passes.
                width = svgLength;
                if( svgLength.getValue() < 0F ) {
                    throw new AttributeException(messages[2]);
                }
                break;
            case height :
                // Height follows the same order, so the field keeps a negative value even though
                // the exception is raised.
                height = svgLength;
                if( svgLength.getValue() < 0F ) {
                    throw new AttributeException(messages[1]);
                }
                break;
            default :
                // x and y accept any sign; any other attribute only triggers the failure report.
                DebugAssertLog.alwaysFail(messages[0] + svgAttribute.name());
        }
    }

    @Override
    public void applyMatrix(Matrix m) {
        // Stores the caller's Matrix object itself, so later changes to it show through getMatrix.
        m_transform = m;
    }

    @Override
    public void setStringAttr(SvgAttribute svgAttribute, String sValue) throws AttributeException {
        // The assert reports attributes other than href, and the test below skips them, so they
        // never overwrite href.
        DebugAssertLog.assertTrue(svgAttribute == SvgAttribute.href, messages[0] + svgAttribute.name());
        if( svgAttribute == SvgAttribute.href ) {
            href = sValue;
        }
    }

    @Override
    public Matrix getMatrix() {
        return m_transform;
    }

    public final String getHref() {
        return href;
    }

    private Matrix m_transform = null;
    private String href = null;
    Length x;
    Length y;
    Length width;
    Length height;

    /**
     * XORs each char in place with a key picked by its index modulo 5, then interns the string.
     */
    private static String decodeString(char cArray[]) {
        final int iLen = cArray.length;
        for(int iIndex = 0;iLen>iIndex;iIndex++) {
            char c = cArray[iIndex];
            switch( iIndex % 5 ) {
                case 0 :
                    c = (char) (c ^ (char) 52);
                    break;
                case 1 :
                    c = (char) (c ^ (char) 59);
                    break;
                case 2 :
                    c = (char) (c ^ (char) 31);
                    break;
                case 3 :
                    c = (char) (c ^ (char) 105);
                    break;
                default :
                    c = (char)(c ^ ',');
            }
            cArray[iIndex] = c;
        }
        return new String(cArray).intern();
    }

    /**
     * A one-char buffer gets one extra XOR with the fifth key before decodeString runs.
     */
    private static char[] toCharBuffer(String sValue) {
        char cArray[] = sValue.toCharArray();
        if( cArray.length == 1 ) {
            cArray[0] = (char)(cArray[0]^',');
        }
        return cArray;
    }

}
