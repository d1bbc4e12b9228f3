package org.braretro.media;

/**
 * JBox2D's Transform (2.0's XForm), under the name the pooling code imports.
 */
public class TilePool extends org.jbox2d.common.Transform
{
}
