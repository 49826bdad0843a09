package com.meldaren.messagenoteedge.model;

/**
 * This class defines properties of a word
 */
public class Word {
	
	/**
	 * Id
	 */
	private int id;
	
	/**
	 * Word
	 */
	private String word;
	
	/**
	 * Type
	 */
	private String type;
	
	/**
	 * Phonetic
	 */
	private String phonetic;
	
	/**
	 * Definition of word
	 */
	private String definition;
	
	/**
	 * Count 
	 */
	private int count;
	
	/**
	 * Extra data
	 */
	private String extraData;
	
	/**
	 * Is being selected
	 */
	private boolean isSelected;
	
	/**
	 * Get count
	 */
	public int getCount() {
		// DatabaseHandler.increaseCountWord raises only the stored value, not this field.
		return count;
	}
	
	/**
	 * Get definition
	 */
	public String getDefinition() {
		return definition;
	}
	
	/**
	 * Get extra data
	 */
	public String getExtraData() {
		return extraData;
	}
	
	/**
	 * Get id
	 */
	public int getId() {
		// Zero until set by DatabaseHandler.addWord or read from a query. Update and delete match
		// rows by this id.
		return id;
	}
	
	/**
	 * Get phonetic
	 */
	public String getPhonetic() {
		return phonetic;
	}
	
	/**
	 * Get type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Get word
	 */
	public String getWord() {
		return word;
	}
	
	/**
	 * Is selected
	 */
	public boolean isSelected() {
		// Selection lives only in memory; DatabaseHandler does not store it.
		return isSelected;
	}
	
	/**
	 * Set count
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Set definition
	 * 
	 * @param definition
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	/**
	 * Set extra data
	 * 
	 * @param extraData
	 */
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	
	/**
	 * Set id
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Set phonetic
	 * 
	 * @param phonetic
	 */
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	
	/**
	 * Set is selected
	 * 
	 * @param isSelected
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Set type
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Set word
	 * 
	 * @param word
	 */
	public void setWord(String word) {
		// DatabaseHandler.addWord stores this lower-cased; Dictionary sets it trimmed from the
		// file.
		this.word = word;
	}
}
