/*
 * Wraps an int flag, a message String and one MailInfo object, each behind a plain getter and
 * setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class MailInfoRoot {
	private int RightFlag;
	private String WrongMsg;
	private MailInfo MailInfo;

	public void setRightFlag(int RightFlag) {
		this.RightFlag = RightFlag;
	}

	public int getRightFlag() {
		return this.RightFlag;
	}

	public void setWrongMsg(String WrongMsg) {
		this.WrongMsg = WrongMsg;
	}

	public String getWrongMsg() {
		return this.WrongMsg;
	}

	/**
	 * The parameter uses the fully qualified type name while the getter uses the simple one; both
	 * resolve to the same class in this package.
	 */
	public void setMailInfo(net.drarorel.digitalroom_jiangsu.model.MailInfo MailInfo) {
		this.MailInfo = MailInfo;
	}

	public MailInfo getMailInfo() {
		return this.MailInfo;
	}
}
