package org.braretro.media;

/**
 * JBox2D's Mat22, under the name the pooling code imports.
 */
public class ImageLoader extends org.jbox2d.common.Mat22
{
}
