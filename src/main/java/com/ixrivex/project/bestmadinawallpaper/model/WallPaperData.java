/*
 * Mutable record for one wallpaper entry, with every value held as a string. It covers the name,
 * image, id, category, tag, description, banner image, category id, photographer and URL, plus
 * package, title and project names. Values come either through the twelve-argument constructor or
 * one setter at a time. Each field that has accessors is read back through its getter.
 */
package com.ixrivex.project.bestmadinawallpaper.model;

public class WallPaperData {
	String URL;
	String name;
	String image;
	String id;
	/**
	 * Package_name, Title and Project_name are changed through setters whose names start with a
	 * capital S.
	 */
	String Package_name;
	String Title;
	String Project_name;
	String category_name;
	String tag;
	String description;
	String recent_name, recent_photographer, recent_photobio, recent_source, recent_category_name, recent_image;
	String recent_id;
	String[] recent_tag;
	String recent_description;
	/**
	 * The constructor sets neither banner_image nor catid; they are filled only through
	 * set_Banner_image and setcatid.
	 */
	String banner_image, catid;
	String photographer;
	String photobio;
	String source;

	public WallPaperData() {
	}

	/**
	 * Only nine arguments are stored: description, name, image, id, category_name, tag,
	 * Project_name, Package_name and Title. category_image, URL and id2 are accepted but not kept,
	 * so URL stays null until setURL is called.
	 */
	public WallPaperData(String description, String name, String image, String id, String category_image, String URL, String category_name, String id2, String tag, String Project_name, String Package_name, String Title) {
		this.description = description;
		this.name = name;
		this.Package_name = Package_name;
		this.Title = Title;
		this.Project_name = Project_name;
		this.image = image;
		this.category_name = category_name;
		this.id = id;
		this.tag = tag;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getPackage_name() {
		return Package_name;
	}

	public void SetPackage_name(String Package_name) {
		this.Package_name = Package_name;
	}
	public String getTitle() {
		return Title;
	}

	public void SetTitle(String Title) {
		this.Title = Title;
	}
	public String getProject_name() {
		return Project_name;
	}

	public void SetProject_name(String Project_name) {
		this.Project_name = Project_name;
	}

	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String Id) {
		this.id = Id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String Category_name) {
		this.category_name = Category_name;
	}

	public String gettag() {
		return tag;
	}

	public void settag(String tag) {
		this.tag = tag;
	}

	public String get_Banner_image() {
		return banner_image;
	}

	public void set_Banner_image(String banner_image) {
		this.banner_image = banner_image;
	}

	public String getcatid() {
		return catid;
	}

	public void setcatid(String cat_id) {
		this.catid = cat_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhotographer() {
		return photographer;
	}

	public void setPhotographer(String photographer) {
		this.photographer = photographer;
	}

	/**
	 * recent_description has its own accessor pair and is separate from description.
	 */
	public String getRecent_description() {
		return recent_description;
	}

	public void setRecent_description(String Recent_description) {
		this.recent_description = Recent_description;
	}
}
