package yc.shoot.scene;

/**
 * The shape is points[pathCount][pointCount], so every path has the same number of points.
 */
public final class ScenePath 
{
	public int pathCount;//线路条数
	public int pointCount;//每条线路点个数
    public Point[][] points;//线路上点的坐标  	 
}
