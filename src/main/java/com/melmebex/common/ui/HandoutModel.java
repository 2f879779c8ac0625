/*
 * Serializable holder for one handout: id, title, link, pdf flag and file name as strings, plus a
 * checked flag used for export selection.
 */
package com.melmebex.common.ui;

import java.io.Serializable;

public class HandoutModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fragment treats isPdf "1" as a handoutFileName relative to the configured handout URL
	 * and "0" as a full link.
	 */
	public String id, title, link, isPdf, handoutFileName;
	/**
	 * Starts false and is set by list taps in export mode.
	 */
	public boolean checked = false;

	public String getHandoutFileName() {
		return handoutFileName;
	}

	public String getId() {
		return id;
	}

	public String getIsPdf() {
		return isPdf;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setHandoutFileName(String handoutFileName) {
		this.handoutFileName = handoutFileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsPdf(String isPdf) {
		this.isPdf = isPdf;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
