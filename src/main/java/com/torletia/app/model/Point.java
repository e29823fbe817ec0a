package com.torletia.app.model;

/**
 * A touch or stroke point in screen pixels.
 */
public class Point {
    float x;
    float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
