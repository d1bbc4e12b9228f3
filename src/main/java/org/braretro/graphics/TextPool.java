package org.braretro.graphics;

/**
 * JBox2D's MassData, under the name the pooling code imports.
 */
public class TextPool extends org.jbox2d.collision.shapes.MassData
{
}
