/*
 * Pairs an integer image id with a WallPaperData record. Either value can be set through the
 * constructor or a setter, and read back.
 */
package com.ixrivex.project.bestmadinawallpaper.model;

public class RelImage {
    int ImgID;
	WallPaperData RelData;

	public RelImage() {
	}

	public RelImage(int imgid, WallPaperData relData) {
		this.ImgID = imgid;
		this.RelData = relData;
	}

	public int getImageID() {
		return ImgID;
	}

	public void setImageId(int imageId) {
		ImgID = imageId;
	}

	public WallPaperData GetRelData() {
		return RelData;
	}

	public void SetRelData(WallPaperData relData) {
		RelData = relData;
	}
}
