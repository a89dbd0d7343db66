/*
 * Plain data holder for one album folder, with a getter and setter per field and no logic; nothing
 * is checked, so the strings stay null and imageCounts stays 0 until set.
 */
package com.obveria.zhongshengpreferred.entity;

/**
 * 相册里的一个文件夹：名字、图片数与封面（最新一张）
 */
public class ImageBeanEntity {
	private String topImagePath;
	private String folderName;
	private int imageCounts;

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}
}
