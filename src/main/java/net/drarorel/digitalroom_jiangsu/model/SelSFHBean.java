/*
 * Pairs an SFHBean with its own user name string; equality looks only at that string.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 记录将传输到卡界面的sfh
 */

public class SelSFHBean implements Serializable{
	private SFHBean sfhBean;
	private String sfhusername;

	public SFHBean getSfhBean() {
		return sfhBean;
	}

	public void setSfhBean(SFHBean sfhBean) {
		this.sfhBean = sfhBean;
	}

	public String getSfhusername() {
		return sfhusername;
	}

	public void setSfhusername(String sfhusername) {
		this.sfhusername = sfhusername;
	}

	@Override
	public boolean equals(Object obj) {
		SelSFHBean o = (SelSFHBean) obj;

		// Compares sfhusername only, so the wrapped SFHBean is ignored, and two nulls count as
		// equal.
		return this.sfhusername == null ? o.getSfhusername() == null : this.sfhusername.equals(o.getSfhusername());
	}
}
