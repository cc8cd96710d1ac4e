package com.ixrivex.project.bestmadinawallpaper.model;

public class RelImage {
    int ImgID;
	WallPaperData RelData;

	public RelImage() {
	}

	/**
	 * Both values are stored as given; null relData is accepted and returned unchanged by
	 * GetRelData.
	 */
	public RelImage(int imgid, WallPaperData relData) {
		this.ImgID = imgid;
		this.RelData = relData;
	}

	public int getImageID() {
		return ImgID;
	}

	/**
	 * The parameter holds an image id, not a URL, despite its name.
	 */
	public void setImageId(int uRL) {
		ImgID = uRL;
	}

	public WallPaperData GetRelData() {
		return RelData;
	}

	public void SetRelData(WallPaperData name) {
		RelData = name;
	}
}
