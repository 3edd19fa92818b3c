/*
 * Holds one SelectiveMenu row as plain fields named after that table's columns, with getters and
 * setters only; the four conversion methods from Info are empty or return null, so values are set
 * one by one.
 */
package parsa.mobile.melkeman.mm.components;

import parsa.mobile.paf.db.Info;

/**
 * One row of the selective-search menu, read from the local database only.
 */
public class SelectiveMenuInfo extends Info {
	private int id;
	private int sectionId;
	private int parentId;
	/**
	 * Child rows store this value as their parentId, within the same sectionId.
	 */
	private int menuId;
	private String title;
	/**
	 * Empty text for rows that only open children.
	 */
	private String params;

	public SelectiveMenuInfo() {
		super();
	}

	@Override
	protected void toObject(String content) {

	}

	@Override
	protected void toObjectByXml(String content) {

	}

	@Override
	public String toJSONString() {
		return null;
	}

	@Override
	public String toXMLString() {
		return null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
