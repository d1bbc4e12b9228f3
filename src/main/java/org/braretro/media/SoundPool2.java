package org.braretro.media;

/**
 * JBox2D's Vec2, under the name the pooling code imports.
 */
public class SoundPool2 extends org.jbox2d.common.Vec2
{
}
