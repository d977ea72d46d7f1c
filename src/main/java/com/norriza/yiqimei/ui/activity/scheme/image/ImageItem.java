/*
 * Serializable plain record of one image's id, paths and selection flag.
 */
package com.norriza.yiqimei.ui.activity.scheme.image;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	public boolean isSelected = false;
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
}
