package fr.pcsoft.wdjava.persistence;

public class NodeInfo {

	/** nodeName */
	private String nodeName = "";

	/** quid */
	private int quid = 0;

	/** timestamp */
	private long timestamp = 0;
	
	/** checksum */
	private String checksum = "0";

	/**
	 * reset.
	 */
	public void reset() {
		nodeName = null;
		checksum = null;
	}

	/**
	 * Affectation de quid
	 * @param pQuid
	 */
	public void setQuid(int pQuid) {
		this.quid = pQuid;
	}

	/**
	 * Affectation de timestamp
	 *
	 * @param pTimestamp
	 */
	public void setTimestamp(long pTimestamp) {
		this.timestamp = pTimestamp;
	}

	/**
	 * Obtient quid
	 *
	 * @return The quid.
	 */
	public int getQuid() {
		return quid;
	}

	/**
	 * Affectation de nodeName
	 *
	 * @param pNodeName
	 */
	public void setNodeName(String pNodeName) {
		this.nodeName = pNodeName;
	}

	/**
	 * Obtient timestamp
	 *
	 * @return The timestamp.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Affectation de checksum
	 *
	 * @param pChecksum
	 */
	public void setChecksum(String pChecksum) {
		this.checksum = pChecksum;
	}

	/**
	 * Obtient nodeName
	 *
	 * @return The nodeName.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Obtient checksum
	 *
	 * @return The checksum.
	 */
	public String getChecksum() {
		return checksum;
	}
}
