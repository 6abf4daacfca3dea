package app.particles;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the particle library the confetti dialog used (not served by the registry): a
 * one-shot burst of image particles from an anchor view, falling under a constant acceleration
 * while they spin and keep a random scale, removed when their time is up or on stop().
 * Speeds are in px/ms, the acceleration in px/ms², angles in degrees.
 */
public class ConfettiEmitter {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final ViewGroup parent;
    private final Random random = new Random();
    private final List<ImageView> particles = new ArrayList<>();
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeed;
    private float scaleMin = 1f, scaleMax = 1f;
    private float acceleration;
    private int accelerationAngle;
    private ValueAnimator animator;

    public ConfettiEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive, ViewGroup parent) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
        this.parent = parent;
    }

    public ConfettiEmitter setSpeedAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        return this;
    }

    public ConfettiEmitter setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    public ConfettiEmitter setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    public ConfettiEmitter setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        accelerationAngle = angle;
        return this;
    }

    /** Sends out numParticles (at most maxParticles) at once from the emitter view's centre. */
    public void emit(View emitter, int numParticles, Interpolator interpolator) {
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        float startX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float startY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
        int count = Math.min(numParticles, maxParticles);
        float[][] motion = new float[count][3];
        for (int i = 0; i < count; i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            float scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            double angle = Math.toRadians(angleMin + random.nextInt(angleMax - angleMin + 1));
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            motion[i][0] = (float) (speed * Math.cos(angle));
            motion[i][1] = (float) (speed * Math.sin(angle));
            motion[i][2] = random.nextFloat() * 360f;
            parent.addView(particle, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particles.add(particle);
        }
        double accelerationRadians = Math.toRadians(accelerationAngle);
        float accelerationX = (float) (acceleration * Math.cos(accelerationRadians));
        float accelerationY = (float) (acceleration * Math.sin(accelerationRadians));
        animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            for (int i = 0; i < particles.size(); i++) {
                ImageView particle = particles.get(i);
                particle.setX(startX + motion[i][0] * t + accelerationX * t * t / 2f - particle.getWidth() / 2f);
                particle.setY(startY + motion[i][1] * t + accelerationY * t * t / 2f - particle.getHeight() / 2f);
                particle.setRotation(motion[i][2] + rotationSpeed * t / 1000f);
            }
            if (t >= timeToLive) {
                stop();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        for (ImageView particle : particles) {
            parent.removeView(particle);
        }
        particles.clear();
    }
}
