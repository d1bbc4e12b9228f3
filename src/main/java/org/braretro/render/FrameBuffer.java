package org.braretro.render;

/**
 * JBox2D's TimeStep, under the name the pooling code imports.
 */
public class FrameBuffer extends org.jbox2d.dynamics.TimeStep
{
}
