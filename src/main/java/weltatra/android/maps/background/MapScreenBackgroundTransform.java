/*
 * Builds one Matrix that tilts and turns a drawing about its centre and places it in a view, and
 * maps points through that matrix or its inverse. Until setBasicValues runs, mIdentity is true and
 * both mapping methods return the given point object unchanged.
 */
package weltatra.android.maps.background;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class MapScreenBackgroundTransform {

	private float[] points = new float[2];
	
	protected float rotateX;
	protected float rotateZ;
	
    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();
    private Matrix mMatrixInverse;
    
    public boolean mIdentity = true;	
  
    /**
     * Order matters: the pre-translation moves the canvas centre to the origin so the camera
     * rotation pivots there, then scaling and the final translation put that centre at (width/2,
     * height/2 + yOffset).
     */
    public void  setBasicValues(float rotateX, float rotateZ, float scaleX, float scaleY, int width, int height, float yOffset, Canvas canvas) {
    	this.rotateX = rotateX;
    	this.rotateZ = rotateZ;
    	mCamera.save();
        mCamera.rotateX(rotateX);
        mCamera.rotateZ(rotateZ);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // Drops the cached inverse so transformPointInverse rebuilds it from the new matrix.
        mMatrixInverse = null;
    	mMatrix.preTranslate(canvas.getWidth() * -1 / 2.0f, canvas.getHeight() * -1 / 2.0f);
    	mMatrix.postScale(scaleX, scaleY);
    	mMatrix.postTranslate(width / 2.0f, height / 2.0f + yOffset);
    	mIdentity = false;
    }
	
	public PointF transformPoint(PointF point) {
		if (mIdentity) {
			return point;
		}
		else {
			points[0] = point.x;
			points[1] = point.y;
			mMatrix.mapPoints(points);
			return new PointF(points[0], points[1]);
		}
	}
	
	public PointF transformPointInverse(PointF point) {
		if (mIdentity) {
			return point;
		}
		else {
			if (mMatrixInverse == null) {
				mMatrixInverse = new Matrix(mMatrix);
				mMatrixInverse.invert(mMatrixInverse);
			}
			
			points[0] = point.x;
			points[1] = point.y;
			
			mMatrixInverse.mapPoints(points);
			return new PointF(points[0], points[1]);
		}
	}
	
    public Matrix getTransformMatrix() {
    	return mMatrix;
    }
	
}
