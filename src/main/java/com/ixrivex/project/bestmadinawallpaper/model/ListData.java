/*
 * Mutable holder for one category entry, keeping a category image, a URL, a category name and an
 * id as strings, each with its own getter and setter.
 */
package com.ixrivex.project.bestmadinawallpaper.model;

public class ListData {
	String URL;
	String category_image;
	String category_name;
	String id;

	public ListData() {
	}

	/**
	 * Arguments come in a different order from the fields: the image comes first, then the URL,
	 * and name is stored as category_name.
	 */
	public ListData(String category_image, String URL, String name, String id) {
		this.URL = URL;
		this.category_image = category_image;
		this.category_name = name;
		this.id = id;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String Category_name) {
		this.category_name = Category_name;
	}

	public String getCategory_Image() {
		return category_image;
	}

	public void setCategory_Image(String Category_Image) {
		this.category_image = Category_Image;
	}

	public String getId() {
		return id;
	}

	public void setId(String Id) {
		this.id = Id;
	}
}
