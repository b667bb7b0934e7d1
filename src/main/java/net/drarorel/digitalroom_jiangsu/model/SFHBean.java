/*
 * Keeps a display name, a user name and a checked flag. Equality and hashing use only the user
 * name.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 记录用户选的sfh
 */

public class SFHBean implements Serializable {
	// 单选列表中是否已选中
	private boolean isChecked;
	private String sfhName;
	private String sfhUserName;

	public void setSfhUserName(String sfhUserName) {
		this.sfhUserName = sfhUserName;
	}

	public String getSfhUserName() {
		return sfhUserName;
	}

	public void setSfhName(String sfhName) {
		this.sfhName = sfhName;
	}

	public String getSfhName() {
		return sfhName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}


	@Override
	public boolean equals(Object obj) {
		SFHBean o = (SFHBean) obj;

		// Two beans with different names or checked states are equal when their user names match,
		// including when both are null.
		return this.sfhUserName == null ? o.getSfhUserName() == null : this.sfhUserName.equals(o.getSfhUserName());
	}

	@Override
	public int hashCode() {
		// A null user name hashes to 0, which agrees with equals treating two nulls as equal.
		return sfhUserName == null ? 0 : sfhUserName.hashCode();
	}
}
