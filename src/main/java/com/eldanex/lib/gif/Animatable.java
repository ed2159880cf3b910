/*
 * Declares one animate method for any object that can drive an animation step.
 */
package com.eldanex.lib.gif;

public interface Animatable {

    public void animate();
}
