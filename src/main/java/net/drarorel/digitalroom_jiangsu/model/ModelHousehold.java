/*
 * Holds an int id, a name and a boolean selection flag, each behind a getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ModelHousehold {
	private int sfhId;
	private String sfhName;
	private boolean isSelected;
	
	public int getSfhId() {
		return sfhId;
	}
	public void setSfhId(int sfhId) {
		this.sfhId = sfhId;
	}
	public String getSfhName() {
		return sfhName;
	}
	public void setSfhName(String sfhName) {
		this.sfhName = sfhName;
	}
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The flag starts false; its setter is named setIsSelected, not setSelected, so callers must
	 * use that exact name.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
