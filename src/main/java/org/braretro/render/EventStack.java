package org.braretro.render;

/**
 * JBox2D's Island, under the name the pooling code imports.
 */
public class EventStack extends org.jbox2d.dynamics.Island
{
}
