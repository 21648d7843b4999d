/*
 * A box2dLight RayHandler subclass whose only addition is a public field that refers back to the
 * handler itself.
 */
package lanrara.depthcharge;

import box2dLight.RayHandler;

import com.badlogic.gdx.physics.box2d.World;

public class CustomRayHandler extends RayHandler {

    public RayHandler parentRayhandler;

    public CustomRayHandler(World world, int fboWidth, int fboHeigth) {
        super(world, fboWidth, fboHeigth);
        parentRayhandler = this;
    }
    
   
}
