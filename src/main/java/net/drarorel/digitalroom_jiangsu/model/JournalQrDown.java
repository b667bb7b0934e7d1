/*
 * Public-field holder whose only logic, isOk, reports success solely by whether url has been set
 * to a non-null value.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class JournalQrDown {

	public boolean isOk() {
		return url != null;
	}

	public String password;
	public String url;
	public String id;
	public String issue;
	public String title;
	public int cam;
	public int validity;
	public String year;
	public String filename;
	public int filesize;
	public int block;

}
