/*
 * Plain holder for a named bucket, its image list and a count.
 */
package com.norriza.yiqimei.ui.activity.scheme.image;

import java.util.List;

public class ImageBucket
{
    public int                count      = 0;
    public String             bucketName;
    public List<ImageItem>    imageList;
}
