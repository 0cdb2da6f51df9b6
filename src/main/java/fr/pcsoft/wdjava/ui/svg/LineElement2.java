package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class LineElement2 extends GraphicElement {

    private static final String[] messages = {
            decodeString(toCharBuffer("")),
            decodeString(toCharBuffer(""))
    };

    @Override
    public void setLengthAttr(SvgAttribute svgAttribute, Length svgLength) throws AttributeException {
        switch( svgAttribute ) {
            case cx :
                x1 = svgLength;
                break;
            case cy :
                y1 = svgLength;
                break;
            case r :
                if( svgLength.getValue() >= 0 ) {
                    x2 = svgLength;
                }
                else {
                    throw new AttributeException(messages[1]);
                }
                break;
            case fx :
                y2 = svgLength;
                break;
            case fy :
                radius = svgLength;
                break;
            default :
                DebugAssertLog.alwaysFail(messages[0] + svgAttribute.name());
        }
    }

    @Override
    public void detach() {
        super.detach();
        if( x1 != null ) {
            x1.releaseUnit();
            x1 = null;
        }
        if( y1 != null ) {
            y1.releaseUnit();
            y1 = null;
        }
        if( x2 != null ) {
            x2.releaseUnit();
            x2 = null;
        }
        if( y2 != null ) {
            y2.releaseUnit();
            y2 = null;
        }
        if( radius != null ) {
            radius.releaseUnit();
            radius = null;
        }
    }

    public Length x1 = null;
    public Length y1 = null;
    public Length x2 = null;
    public Length y2 = null;
    public Length radius = null;

    private static String decodeString(char cArray[]) {
        final int iLen = cArray.length;
        for(int iIndex = 0;iLen>iIndex;iIndex++) {
            char c = cArray[iIndex];
            switch( iIndex % 5 ) {
                case 0 :
                    c = (char) (c ^ (char) 10);
                    break;
                case 1 :
                    c = (char) (c ^ (char) 16);
                    break;
                case 2 :
                    c = (char) (c ^ (char) 92);
                    break;
                case 3 :
                    c = (char) (c ^ (char) 50);
                    break;
                default :
                    c = (char)(c ^ '\u000e');
            }
            cArray[iIndex] = c;
        }
        return new String(cArray).intern();
    }

    private static char[] toCharBuffer(String sValue) {
        char cArray[] = sValue.toCharArray();
        if( cArray.length == 1 ) {
            cArray[0] = (char)(cArray[0]^'\u000e');
        }
        return cArray;
    }
}
