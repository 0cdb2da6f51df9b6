/*
 * Builds a multipart HTTP body from an ordered list of form parts and writes it to a stream.
 * writeTo and getContentLength both go through writeParts. Each part is opened by a delimiter line
 * made from subtype, then gets its headers, a blank line and its body, and a closing delimiter
 * ends the message. The mode decides whether every part header is written in the default charset
 * or only selected headers in the body charset. getContentLength measures the same framing without
 * bodies and adds the parts' declared lengths.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

class MultipartBody {
    private final String boundary;
    /**
     * The character set used to encode the part separator and the selected headers.
     */
    private final Charset charset;
    /**
     * Encoded with charset and written after BOUNDARY_DELIMITER, both to open each part and to
     * close the body.
     */
    private final String subtype;

    /**
     * The form parts, in the order they are to be sent.
     */
    private final List<FormPart> parts;
    
    /**
     * Fixed at construction, and used both for writing and for measuring, so the two produce the
     * same framing.
     */
    private final MultipartMode mode;
    
    
	/**
	 * Constructs a HTTP multipart message.
	 * 
	 * @param boundary must not be null
	 * @param charset the character set used to encode the text (the default one when null)
	 * @param subtype written to separate the parts; must not be null
	 * @param pMode which part headers are written
	 */
    public MultipartBody(String boundary, Charset charset, String subtype, MultipartMode pMode) {
        if (boundary == null) {
            // The message texts come from LITERALS. A null boundary or subtype fails at once with
            // IllegalArgumentException, while charset alone may be null.
            throw new IllegalArgumentException(LITERALS[1]);
        }
        if (subtype == null) {
            throw new IllegalArgumentException(LITERALS[0]);
        }
        this.boundary = boundary;
        this.charset = charset == null ? HttpConstants.DEFAULT_CHARSET : charset;
        this.subtype = subtype;
        this.parts = new ArrayList<FormPart>();
        mode = pMode;
    }
    
    public String getSubtype() {
        return subtype;
    }

	
    /**
     * Null parts are dropped, so writeParts never meets one. The same part may be added more than
     * once and is then written once per add.
     */
    public void addPart(final FormPart pPart) {
    	if( pPart == null ) {
    		return ;
    	}
        this.parts.add(pPart);
    }
    
    /**
     * Returns the live list, so changes made through it alter what is written and measured.
     */
    public List<FormPart> getParts() {
        return this.parts;
    }

	
    public void writeTo(final OutputStream out) throws IOException {
    	writeParts(mode, out, true);
    }
    
    /**
     * If any part body reports a negative length, the whole length is unknown and -1 is returned.
     * Otherwise the framing is written without bodies into memory and its size is added: bodies of
     * 10 and 20 bytes with 150 framing bytes give 180. The result matches writeTo only while each
     * body writes exactly its declared length.
     */
    public long getContentLength() {
    	long len = 0;
        for (FormPart part : this.parts) {
            long l = part.getBody().getContentLength();
            if (l >= 0) {
                len += l;
            } else {
                return -1;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
			writeParts(mode, out, false);
	
	        byte[] b = out.toByteArray();
	        return len + b.length;
        }catch (IOException e) {
        	// An IOException while measuring also reports the length as unknown.
        	return -1 ;
        }
    }
    
	/**
	 * Writes the body of a multi-part message
	 * 
	 * @param pMode which part headers are written
	 * @param pOutputStream stream to write to
	 * @param pIncludeContent whether the part bodies are written too
	 * @throws IOException writing to the stream failed
	 */
	private void writeParts(final MultipartMode pMode,
	                final OutputStream pOutputStream,
	                final boolean pIncludeContent) throws IOException {
	    // Encoded once per call with the body charset, unlike the fixed separators, which use the
	    // default charset.
	    final ByteArrayBuffer boundary = encodeToBuffer(charset, getSubtype());
	    for (final FormPart part : parts) {
	        writeBuffer(BOUNDARY_DELIMITER, pOutputStream);
	        writeBuffer(boundary, pOutputStream);
	        writeBuffer(LINE_END, pOutputStream);
	        final MimeHeaders headers = part.getHeaders();
	        switch (pMode) {
	            case STRICT:
	                // STRICT writes every header of the part in iteration order, with name and
	                // value encoded in the default charset.
	                final Iterator<FormField> iterator = headers.iterator();
	                while (iterator.hasNext()) {
	                    writeHeaders(iterator.next(), pOutputStream);
	                }
	                break;
	            case BROWSER_COMPATIBLE:
	                // Only selected headers, written with the content charset
	                writeHeadersWithCharset(headers.getHeader(LITERALS[3]), charset, pOutputStream);
	                // A part whose body has no file name gets only the first selected header.
	                if (part.getBody().getFileName() != null) {
	                    // second header only for parts that have a file name
	                    writeHeadersWithCharset(headers.getHeader(LITERALS[2]), charset, pOutputStream);
	                }
	                break;
	        }
	        try {
                // This line end closes the header block. With pIncludeContent false the body is
                // skipped, but the line ends around it are still counted toward the measured
                // length.
                writeBuffer(LINE_END, pOutputStream);
                if (pIncludeContent) {
                    part.getBody().writeTo(pOutputStream);
                }
	        }catch (IOException e) {
	            throw e;
	        }
	        // Ends the part's body before the next part's delimiter.
	        writeBuffer(LINE_END, pOutputStream);
	    }
	    // The closing line is delimiter, separator text, delimiter again and a line end. It is
	    // written even when no parts were added.
	    writeBuffer(BOUNDARY_DELIMITER, pOutputStream);
	    writeBuffer(boundary, pOutputStream);
	    writeBuffer(BOUNDARY_DELIMITER, pOutputStream);
	    writeBuffer(LINE_END, pOutputStream);
	}



    private static void writeBuffer(final ByteArrayBuffer pBuffer, final OutputStream pOutputStream) throws IOException {
    	// Writes only the first length() bytes, since the buffer's backing array can be larger
    	// than its content.
    	pOutputStream.write(pBuffer.buffer(), 0, pBuffer.length());
	}

	
	/**
	 * Writes one header as name, HEADER_SEPARATOR, value, LINE_END.
	 */
	private static void writeHeaders(final FormField pHeader, final OutputStream pOutputStream) throws IOException {
		writeString(pHeader.getName(), pOutputStream);
		writeBuffer(HEADER_SEPARATOR, pOutputStream);
		writeString(pHeader.getValue(), pOutputStream);
		writeBuffer(LINE_END, pOutputStream);
	}
    
    private static void writeHeadersWithCharset(final FormField pField, final Charset pCharset, final OutputStream pOutputStream) throws IOException {
    	writeStringWithCharset(pField.getName(), pCharset, pOutputStream);
		writeBuffer(HEADER_SEPARATOR, pOutputStream);
    	writeStringWithCharset(pField.getValue(), pCharset, pOutputStream);
		writeBuffer(LINE_END, pOutputStream);
    }	
	
    private static void writeString(final String s, final OutputStream out) throws IOException {
    	writeBuffer(encodeToBuffer(HttpConstants.DEFAULT_CHARSET, s), out);
    }
    
    private static void writeStringWithCharset(final String s, final Charset charset, final OutputStream out) throws IOException {
    	writeBuffer(encodeToBuffer(charset, s), out);
    }
    
    /**
     * Charset.encode replaces characters the charset cannot map instead of throwing. The bytes are
     * copied from position() for remaining(), because the ByteBuffer's backing array can be longer
     * than the encoded data.
     */
    private static final ByteArrayBuffer encodeToBuffer(final Charset pCharset, final String pBuff) {
        CharBuffer charBuffer = CharBuffer.wrap(pBuff);
        ByteBuffer encoded = pCharset.encode(charBuffer);
        ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
        bab.append(encoded.array(), encoded.position(), encoded.remaining());
        return bab ;
    }    

	/**
	 * These static buffers are initialized in textual order, which loads HttpConstants first; all
	 * of them use the default charset.
	 */
	private static final ByteArrayBuffer HEADER_SEPARATOR = encodeToBuffer(HttpConstants.DEFAULT_CHARSET, decodeString(toCharArray("")));
	private static final ByteArrayBuffer LINE_END = encodeToBuffer(HttpConstants.DEFAULT_CHARSET, decodeString(toCharArray("")));	
    private static final ByteArrayBuffer BOUNDARY_DELIMITER = encodeToBuffer(HttpConstants.DEFAULT_CHARSET, decodeString(toCharArray("")));
    /**
     * Indexes 0 and 1 are the constructor's error messages, and indexes 2 and 3 name the headers
     * picked in BROWSER_COMPATIBLE mode.
     */
    private static final String LITERALS[] = { decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")) };
    
    /**
     * Applies an in-place XOR with five keys chosen by index modulo 5 and interns the result; it
     * builds the constants above.
     */
    private static String decodeString(char[] paramArrayOfChar)
    {
      int i = paramArrayOfChar.length;
      for (int j = 0; i > j; j++) {
        switch (j % 5)
        {
        case 0: 
          paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x7D));
          break;
        case 1: 
          paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x7D));
          break;
        case 2: 
          paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ 0x3E));
          break;
        case 3: 
          paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '\\'));
          break;
        default: 
          paramArrayOfChar[j] = ((char)(paramArrayOfChar[j] ^ '_'));
        }
      }
      return new String(paramArrayOfChar).intern();
    }
    
    /**
     * A one-character input is first XORed with the index-4 key.
     */
    private static char[] toCharArray(String paramString)
    {
      char[] arrayOfChar = paramString.toCharArray();
      if (arrayOfChar.length == 1) {
        arrayOfChar[0] = ((char)(arrayOfChar[0] ^ '_'));
      }
      return arrayOfChar;
    }
}
