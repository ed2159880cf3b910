/*
 * A drawable whose vertex array starts as 75 zeroed 2D points (150 floats).
 */
package com.faceunity.fulive.gles;

import com.faceunity.fulive.gles.core.Drawable2d;

public class Drawable2dLandmarks extends Drawable2d {
    private float[] pointsCoords = new float[75 * 2];

    public  Drawable2dLandmarks(){
        updateVertexArray(pointsCoords);
    }

}
