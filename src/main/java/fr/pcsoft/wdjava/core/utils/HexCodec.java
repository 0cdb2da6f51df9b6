package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import java.io.ByteArrayOutputStream;

public class HexCodec {

	/**
	 * tableau de chaine de caractères en clair statique
	 */
	private static final String[] strings = {decrypt(toChars("")), // 0
			decrypt(toChars("")), // 1
			decrypt(toChars("")), // 2
			decrypt(toChars("")), // 3
			decrypt(toChars("")), // 4
			decrypt(toChars("")), // 5
			decrypt(toChars("")), // 6
	};

	/**
	 * convertir une chaine hex en byte[], les octets étant lus par groupe
	 * le bloc est de 1, 2 ou 4 byte
	 * @param p_hexData une chaine de caractère hexa
	 * @param p_groupCount le nombre d'octets par groupe
	 * @param p_options des options (0x200 : les octets d'un groupe sont écrits dans l'ordre de lecture)
	 * @return le tableau de donnees
	 */
	public static final byte[] decodeHex(String p_hexData,final int p_groupCount,int p_options)
	{
		int t_groupSize = p_groupCount;
		if(t_groupSize == 0)
			t_groupSize = 1;
		if( t_groupSize != 1 && t_groupSize != 2 && t_groupSize != 4)
		{
			WDErreurManager.raiseError( MessageFormatter.getFormattedString(strings[0], new String[0]) );
			return new byte[0];
		}
		int t_stringLength = p_hexData.length();
		ByteArrayOutputStream t_os = new ByteArrayOutputStream();
		byte[] t_currentData = new byte[t_groupSize];
		int t_posData = 0;
		int t_groupFill = 0;
		char t_CharLow;
		while(t_posData < t_stringLength)
		{
			char t_char = p_hexData.charAt( t_posData );
			if( t_char == '\n' || t_char == '\r' || t_char == ' ')
			{
				++t_posData;
				continue;
			}
			// vérification du caractère hexa
			switch( t_char )
			{
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					break;
				default:
					WDErreurManager.raiseError( MessageFormatter.getFormattedString(strings[5], new String[0]) );
					break;
			}
			// le second caractère de l'octet doit exister
			if( t_posData + 1 >= t_stringLength )
			{
				// erreur
				WDErreurManager.raiseError( MessageFormatter.getFormattedString(strings[5], new String[0]) );
			}
			t_CharLow = p_hexData.charAt( t_posData + 1 );
			byte t_currentByte = (byte)((Character.digit( t_char, 16 ) << 4) + Character.digit( t_CharLow, 16 ));
			if( t_groupFill < t_groupSize )
				t_currentData[t_groupFill++] = t_currentByte;
			t_posData += 2;
			// groupe incomplet : on continue la lecture
			if( t_groupFill != t_groupSize && t_posData < t_stringLength )
				continue;
			if( (p_options & 0x200 ) > 0)
			{
				for(int t_indexGroup=0; t_indexGroup < t_groupFill; ++t_indexGroup)
				{
					try{
						t_os.write( t_currentData[t_indexGroup]);
					}catch( final NumberFormatException t_numberFormatException)
					{
						throw t_numberFormatException;
					}}
			}
			else
			{
				for(int t_indexGroup=t_groupFill-1; t_indexGroup >= 0; --t_indexGroup)
				{
					try{
						t_os.write( t_currentData[t_indexGroup]);
					}catch( final NumberFormatException t_numberFormatException)
					{
						throw t_numberFormatException;
					}}
			}
			// reset du contexte de lecture
			t_groupFill = 0;
		}// while main loop
		return t_os.toByteArray();
	}

	/**
	 * Encodage d'un tableau de données au format hexadecimal.<br>
	 * Un blod (group) est soit un byte /un word /un long
	 * @param p_data un tableau de données (byte[])
	 * @param p_groupCount le nombre d'octets par groupe
	 * @param p_options des options (0x200 : ordre des octets, 0x400 : pas de retour à la ligne, le reste : taille d'une ligne)
	 * @return les données hexa
	 */
	public static final String encodeHex( byte[] p_data ,int p_groupCount, int p_options )
	{
		final int t_hexaLength = p_data.length;
		boolean t_bSpace = true;
		int t_groupSize = p_groupCount;
		if( t_groupSize == 0 )
		{
			t_groupSize = 1;
			t_bSpace=false;
		}
		if( t_groupSize != 1 && t_groupSize != 2 && t_groupSize != 4 )
		{
			WDErreurManager.raiseError( MessageFormatter.getFormattedString(strings[0], new String[0]) );
			return "";
		}
		// delimitation d'ecriture de bloc (si != 0)
		// par défaut si non définit c'est 16
		boolean t_bNLChar = true;
		boolean t_bBigEndian = false;
		int t_required = 0;
		// test si les blocs sont lus dans l'ordre des octets
		if( (p_options & 0x200 ) > 0)
		{
			 p_options &= ~0x200;
			t_bBigEndian = true;
		}
		// presence ou non d'une requirement de caringe return
		if( (p_options & 0x400) > 0 )
		{
			p_options &= ~0x400;
			t_bNLChar = false;
		}
		// taille d'un rang
		if( p_options == 0 )
			p_options = 16;
		t_required = Math.max( p_options, t_groupSize);
		// on commence a ecrire, l'occcupation memoire doit etre assez importante
		StringBuilder t_writer = new StringBuilder( t_hexaLength * 2 );
		int t_totalWrited = 0;
		while(t_hexaLength > t_totalWrited)
		{
			int t_Writed = 0;
			while( t_hexaLength > t_totalWrited )
			{
				byte t_byte = 0;
				int t_value;
				// on limite pour chaque bloc au cas où il n'y a plus assez de données pour la taille du bloc
				if( t_groupSize == 2 )
				{
					if( (t_totalWrited + 1) >= t_hexaLength )
					{
						t_groupSize = 1;
					}
				}
				if( t_groupSize == 4 )
				{
					if( (t_totalWrited + 3) >= t_hexaLength )
					{
						t_groupSize = 1;
					}
				}
				switch(t_groupSize)
				{
					default:
					case 1:
						t_byte = p_data[t_totalWrited];
						t_totalWrited++;
						t_Writed++;
						t_writer.append( byteToHex( t_byte ) );
						break;
						case 2: // ordre des octets selon l'option 0x200
						if( t_bBigEndian)
							{
								t_value = ((p_data[t_totalWrited] & 0xFF) << 8) + (p_data[(t_totalWrited + 1)] & 0xFF);
							}
						else
							{
								t_value = ((p_data[(t_totalWrited + 1)] & 0xFF) << 8) + (p_data[t_totalWrited] & 0xFF);
							}
						t_totalWrited += 2;
						t_Writed += 2;
						t_writer.append( String.format(strings[3], t_value ) );
						break;
					case 4:
							// ordre des octets selon l'option 0x200
							if( t_bBigEndian)
								t_value = ((p_data[t_totalWrited] & 0xFF)   << 24)
													+ ((p_data[(t_totalWrited + 1)] & 0xFF) << 16)
													+ ((p_data[(t_totalWrited + 2)] & 0xFF) << 8)
													+ (p_data[(t_totalWrited + 3)] & 0xFF) ;
							else
								t_value = ((p_data[(t_totalWrited + 3)] & 0xFF)   << 24)
													+ ((p_data[(t_totalWrited + 2)] & 0xFF) << 16)
													+ ((p_data[(t_totalWrited + 1)] & 0xFF) << 8)
													+ (p_data[t_totalWrited] & 0xFF) ;
							t_totalWrited += 4;
							t_Writed += 4;
							t_writer.append( String.format(strings[2], Integer.valueOf( t_value ) ) );
							break;
				}
				if( t_bNLChar && t_Writed >= t_required )
				{
					if(t_hexaLength > t_totalWrited)
					{
						t_writer.append( strings[1] );
						break;
					}
				}
				if( t_bSpace )
				{
					if( t_hexaLength > t_totalWrited)
						t_writer.append( ' ' );
				}
			}// while ligne
		}// while main loop des bytes
		return t_writer.toString();
	}

	/**
	 * bloc d'un element
	 * @param p_char char qui sera convertie en HEXA
	 * @return le code hexa du caractère
	 */
	public static String charToHex(char p_char) {
		return String.format(strings[4], Integer.valueOf( p_char ));
	}

	/**
	 * Formate un entier HEXA en fixant la taille de l'affichage
	 *
	 * @param p_intValue la valeur HEXA a ecrire
	 * @param p_blockSize taille des blocks du hexa
	 * @return une chaine
	 */
	public static final String formatHex( WDObjet p_intValue, int p_blockSize )
	{
		int t_totalLenFill;
		StringBuilder t_BufferHexa = new StringBuilder();
		boolean t_bWDEntier8 = false;
		if( p_intValue.getValeur().checkType(WDEntier8.class) != null )
		{
			t_totalLenFill = 16;
			t_bWDEntier8 = true;
		}
		else
		{
			t_totalLenFill = 8; // entier
		}
		if( t_bWDEntier8 )
			t_BufferHexa.append(Long.toHexString( p_intValue.getLong() ).toUpperCase() );
		else
			t_BufferHexa.append(Integer.toHexString(p_intValue.getInt()).toUpperCase());
		// complète avec des zéros à gauche
		try{
			for(; t_BufferHexa.length() < t_totalLenFill; )
				t_BufferHexa.insert( 0, '0' );

			p_blockSize = Math.max( 0, p_blockSize );

			if( p_blockSize > 0 && p_blockSize < t_totalLenFill )
			{
				int t_posDecoup = t_totalLenFill % p_blockSize;

				if( t_posDecoup > 0 )
				{
					t_BufferHexa.insert( t_posDecoup, ' ' );
					t_posDecoup++;
				}
				for( ; (t_posDecoup+= p_blockSize) < t_BufferHexa.length(); )
				{
					t_BufferHexa.insert( t_posDecoup, ' ');
					t_posDecoup++;
				}
			}
		}catch( final NumberFormatException t_runtimeException)
		{
			throw t_runtimeException;
		}
		return t_BufferHexa.toString();
	}

	/**
	 * recupere un long dans une chaine en format HEXA uniquement
	 * @param p_sLong une chaine de caractère
	 * @return un long
	 */
	public static final long parseHexLong(String p_sLong)
	{
		long t_number;
		try {
			t_number = Long.parseLong( p_sLong, 16 );
		} catch( final NumberFormatException t_numberException)
		{
			t_number = 0;
			// verification caractere par caractere
			int t_tailleString = p_sLong.length();
			for(int i=0; i < t_tailleString; ++i)
			{
				char t_char = p_sLong.charAt( i );
				switch(t_char)
				{
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					break;
				default:
					WDErreurManager.raiseError( MessageFormatter.getFormattedString(strings[6],String.valueOf(t_char) ) );
					break;
				}
			}
		}
		return t_number;
	}

	/**
	 * permet de formater un byte en hexadecimal<br>
	 * pour cela on fait un &B(Binaire) pour ne garder que l'information utile (8bits)<br>
	 * @param p_byte byte a convertir
	 *@return le hexa de l'octet
	 */
	public static String byteToHex( byte p_byte ){
		return String.format(strings[4], Integer.valueOf( p_byte & 0xFF ));
	}

	private static String decrypt(char[] t_chars)
	{
		String t_result = null;
		final int t_length = t_chars.length;
		for(int t_index = 0 ; t_length > t_index ; t_index++)
		{
			final char t_char = t_chars[t_index];
			final char t_key;
			switch(t_index % 5)
			{
				case 0:
						t_key = 126;
						break;
				case 1:
						t_key = 37;
						break;
				case 2:
						t_key = 58;
						break;
				case 3:
						t_key = 79;
						break;
				case 4:
						t_key = 119;
						break;
				default:
						t_key = 119;
						break;
			}
		t_chars[t_index] = (char)(t_char ^ t_key);
		}
		t_result = new String(t_chars);
		return t_result.intern();
	}

	private static char[] toChars(String t_string)
	{
		char[] t_chars = t_string.toCharArray();
		if(t_chars.length == 1)
		{
			t_chars[0] = (char) (t_chars[0] ^ 119);
		}
		return t_chars;
	}

	public static final char[] EMPTY_CHARS = new char[0];

}
