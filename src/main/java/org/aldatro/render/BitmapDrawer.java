/*
 * Draws bitmaps onto a Canvas by anchor point. drawBitmapAligned puts a bitmap's bottom-centre at
 * (x, y). drawTransformed first finds the top-left of the region's on-screen box from the anchor
 * flags, then mirrors or rotates the canvas about that corner by a transform code from 0 to 7, and
 * clips and draws the region.
 */
package org.aldatro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.aldatro.camera.InputHandler;

public final class BitmapDrawer
{
	public static void drawBitmapAligned(Bitmap bitmap,Canvas canvas,Paint paint,int x,int y)
	{
		canvas.save();
		canvas.drawBitmap(bitmap, x - (bitmap.getWidth()/2) + 0 , y - bitmap.getHeight() + 0 , paint);
		canvas.restore();
	}
	
	private static PointF anchorPointF = new PointF();

	/**
	 * 支持以指定的锚点对位图图像的画布进行变换，使其达到指定的翻转。
	 * anchorPoint 为 0 时按 TOP | LEFT（20）处理。
	 */
	public static void drawTransformed(Bitmap bitmap, Canvas canvas, Paint paint, float srcX, float srcY,
				float srcWidth, float srcHeight, float dstX, float dstY, int anchorPoint, int transform)
	{
		float offsetX = 0;
		float offsetY = 0;

		if (srcWidth == 0 || srcHeight == 0)
		{
			return; // 不需要画
		}

		int oldWidth = 0;
		int oldHeight = 0;

		// Codes 4 to 7 turn the region a quarter turn, so its on-screen box is srcHeight wide and
		// srcWidth tall.
		switch (transform)
		{
		case 0:
		case 3:
		case 2:
		case 1:
			oldWidth = (int)srcWidth;
			oldHeight = (int)srcHeight;
			break;

		case 7:
		case 4:
		case 5:
		case 6:
			// 旋转90度或270度时宽高互换
			oldWidth = (int)srcHeight;
			oldHeight = (int)srcWidth;
			break;
		}


		if (anchorPoint == 0)
		{
			anchorPoint = InputHandler.TOP | InputHandler.LEFT;
		}

		// 8: RIGHT, 4: LEFT
		if ((anchorPoint & InputHandler.RIGHT) == InputHandler.RIGHT)
		{
			offsetX = dstX - oldWidth;
		}
		else if ((anchorPoint & InputHandler.LEFT) == InputHandler.LEFT)
		{
			offsetX = dstX;
		}

		// 32: BOTTOM, 16: TOP
		if ((anchorPoint & InputHandler.BOTTOM) == InputHandler.BOTTOM)
		{
			offsetY = dstY - oldHeight;
		}
		else if ((anchorPoint & InputHandler.TOP) == InputHandler.TOP)
		{
			offsetY = dstY;
		}


		// 2: VCENTER
		if ((anchorPoint & InputHandler.VCENTER) == InputHandler.VCENTER)
		{
			offsetY = dstY - oldHeight / 2;
		}

		// 1: HCENTER
		if ((anchorPoint & InputHandler.HCENTER) == InputHandler.HCENTER)
		{
			offsetX = dstX - oldWidth / 2;
		}

		// 64: BASELINE
		if ((anchorPoint & 64) == 64)
		{
			offsetY = dstY - oldHeight;
		}

		anchorPointF.x = offsetX;
		anchorPointF.y = offsetY;
		
		PointF p = anchorPointF;
		canvas.save();

		float px = p.x;
		float py = p.y;
		float offx = 0;
		float offy = 0;

		switch (transform)
		{
		case 0:
			// 什么也不干,单纯的画就好了。
			break;

		case 3:
			// 先旋转180度
			canvas.rotate(180, px, py);
			offx = srcWidth;
			offy = srcHeight;
			break;

		case 2:
			// 先X轴翻转
			canvas.scale(-1, 1, px, py);
			offx = srcWidth;
			offy = 0;
			break;

		case 1:
			// 先Y轴翻转，再旋转180度
			canvas.scale(-1, 1, px, py);
			canvas.rotate(180, px, py);
			offx = 0;
			offy = srcHeight;
			break;

		case 7:
			// 先Y轴翻转，再顺时针旋转270度
			canvas.scale(-1, 1, px, py);
			canvas.rotate(270, px, py);
			offx = srcWidth;
			offy = srcHeight;
			break;

		case 6:
			// 先顺时针旋转270度。
			canvas.rotate(270, px, py);
			offx = srcWidth;
			offy = 0;
			break;

		case 5:
			// 先旋转90度。
			canvas.rotate(90, px, py);
			offx = 0;
			offy = srcHeight;
			break;

		case 4:
			// 先Y轴翻转，再旋转90度
			canvas.scale(-1, 1, px, py);
			canvas.rotate(90, px, py);
			offx = 0;
			offy = 0;
			break;

		default:
			break;
		}

		// 截取矩形，并进行以上分支中的变化，最后更新
		canvas.clipRect(px - offx, py - offy, px - offx + srcWidth, py - offy + srcHeight);
		canvas.drawBitmap(bitmap, px - offx - srcX, py - offy - srcY, paint);
		canvas.restore();
	}
}
