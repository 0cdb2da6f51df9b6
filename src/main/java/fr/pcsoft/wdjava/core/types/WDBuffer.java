/*
 * Stores a byte sequence as a string subtype in which the byte array is the value. Each setter
 * goes through octets, which swaps the array and drops the cached text, so WDChaine decodes it
 * again as UTF-8 when it is read. Positions used by indexing, sub-strings and indexed assignment
 * count bytes from 1. Operations that yield a value build a new WDBuffer.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Buffer : chaîne d'octets. Lu comme texte en UTF-8 ; une chaîne affectée y est rangée par ses octets UTF-8 ;
 * l'indice [[i]] désigne un octet.
 */
public class WDBuffer extends WDChaine {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDBuffer> CREATOR = new BufferAllocator();

	public WDBuffer() {
		super(new byte[0]);
	}

	public WDBuffer(byte[] valeur) {
		// Null becomes an empty array; any other array is kept as is, not copied.
		super(valeur == null ? new byte[0] : valeur);
	}

	public WDBuffer(String valeur) {
		this();
		setValeur(valeur);
	}

	public WDBuffer(WDObjet valeur) {
		this();
		setValeur(valeur);
	}

	private void octets(byte[] valeur) {
		// value must be cleared, or getString would keep returning the text of the previous bytes.
		this.bytes = valeur == null ? new byte[0] : valeur;
		this.value = null;
	}

	@Override
	public int getTypeVar() {
		return 28;
	}

	@Override
	public String getNomType() {
		return "Buffer";
	}

	@Override
	public boolean isMemoBinaire() {
		return true;
	}

	@Override
	protected WDChaine createFromBytes(byte[] octets) {
		return new WDBuffer(octets);
	}

	@Override
	protected WDChaine createFromString(String str) {
		return new WDBuffer(str);
	}

	@Override
	public byte[] getDonneeBinaire() {
		return this.bytes;
	}

	@Override
	public Object getObject() {
		return this.bytes;
	}

	@Override
	protected void assignBytes(byte[] octets, String encoding) {
		octets(octets);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Cloned because getDonneeBinaire, both here and in WDChaine, hands out the internal
		// array.
		octets(valeur == null ? null : valeur.getDonneeBinaire().clone());
	}

	@Override
	public void setValeur(byte[] valeur) {
		octets(valeur);
	}

	@Override
	public void setValeur(String valeur) {
		octets(valeur == null ? null : valeur.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public WDObjet opPlus(WDObjet valeur) {
		final byte[] ajout = valeur.getDonneeBinaire();
		// Example: {1,2} plus {3} is first copied to {1,2,0}, then arraycopy puts 3 at index 2.
		final byte[] res = Arrays.copyOf(this.bytes, this.bytes.length + ajout.length);
		System.arraycopy(ajout, 0, res, this.bytes.length, ajout.length);
		return new WDBuffer(res);
	}

	/** buffer[i] et buffer[[i]] : octet en position i (1..n). */
	@Override
	public WDObjet get(int position) {
		return extraireChaine(position);
	}

	@Override
	public WDObjet extraireChaine(int position) {
		if (position < 1 || position > this.bytes.length) {
			WDErreurManager.declencherErreur("Position " + position + " en dehors du buffer (taille " + this.bytes.length + ").");
		}
		// Returns a one-byte buffer, not a number: position 2 of {10,20,30} gives {20}.
		return new WDBuffer(new byte[] {this.bytes[position - 1]});
	}

	/** buffer[[i]] = valeur : remplace les octets à partir de la position i (agrandit si besoin). */
	@Override
	public void extraireChaine(int position, WDObjet valeur) {
		if (position < 1) {
			WDErreurManager.declencherErreur("Position " + position + " en dehors du buffer.");
		}
		final byte[] ajout = valeur.getDonneeBinaire();
		// Example: with 3 bytes, writing 2 bytes at position 5 gives length max(3, 6) = 6; index 3
		// stays 0 and indices 4 and 5 take the data.
		final byte[] res = Arrays.copyOf(this.bytes, Math.max(this.bytes.length, position - 1 + ajout.length));
		System.arraycopy(ajout, 0, res, position - 1, ajout.length);
		octets(res);
	}

	@Override
	public WDObjet extraireSousChaine(int debut, int fin) {
		debut = Math.max(1, debut);
		// Out-of-range bounds are clamped instead of reported: on 5 bytes, (0, 9) returns all 5
		// bytes and (4, 2) returns an empty buffer.
		fin = Math.min(fin, this.bytes.length);
		return new WDBuffer(debut > fin ? new byte[0] : Arrays.copyOfRange(this.bytes, debut - 1, fin));
	}

	@Override
	public long getNbElementTotal() {
		// Counts bytes, not decoded characters.
		return this.bytes.length;
	}

	@Override
	public boolean isVide() {
		return this.bytes.length == 0;
	}

	@Override
	public void razVariable() {
		octets(null);
	}

	@Override
	public void release() {
		octets(null);
	}

	@Override
	public WDObjet getClone() {
		return new WDBuffer(this.bytes.clone());
	}
}
