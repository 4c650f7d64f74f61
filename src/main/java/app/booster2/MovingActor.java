/*
 * Moves its actor like a projectile. Each frame adds gravity to the acceleration, integrates the
 * velocity, clamps its length to maxSpeed and moves the actor by velocity times delta. act always
 * returns false, so the action never ends by itself and stays on the actor until removed.
 */
package app.booster2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.utils.Pools;

public class MovingActor extends Action {

    public Vector2 acceleration, velocity;
    public float baseSpeed, maxSpeed, friction, gravity = 1000;

    public MovingActor() {
        resetState();
    }


    @Override
    public boolean act(float delta) {
        simulate(delta);
        return false;
    }


    public void setVelocity(Vector2 speed) {
        velocity = Pools.obtain(Vector2.class).set(speed);
    }

    public float getSpeed() {
        return velocity.len();
    }

    public void resetState() {
        velocity = Pools.obtain(Vector2.class).set(0, 0);
        acceleration = Pools.obtain(Vector2.class).set(0, 0);
        baseSpeed = 0;
        maxSpeed = 1000;
        friction = 0;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSpeed(float speed) {

        // A zero velocity has no direction to scale, so the speed is applied along +x.
        if (velocity.len() == 0)
            velocity.set(speed, 0);
        else
            velocity.setLength(speed);
    }


    public void simulate(float delta) {

        if (getActor() == null)
            return;

        // With the default gravity of 1000 and a delta of 0.016, an actor at rest gains a y
        // velocity of -16 in one step.
        acceleration.add(0, -gravity);

        velocity.add(acceleration.x * delta, acceleration.y * delta);
        float actSpeed = getSpeed();

        // handle speed
        if (acceleration.len() == 0)
            actSpeed = actSpeed - friction * delta;
        actSpeed = MathUtils.clamp(actSpeed, 0, maxSpeed);

        setSpeed(actSpeed);
        getActor().moveBy(velocity.x * delta, velocity.y * delta);
        // Cleared after each step, so anything added to acceleration acts for one frame only.
        acceleration.set(0, 0);

        // Turns back only while still moving outward, so a step too small to re-enter keeps the
        // inward sign.
        if (Math.abs(getActor().getX()) > 360 && getActor().getX() * velocity.x > 0) {
            velocity.x *= -1;
        }
    }


}
