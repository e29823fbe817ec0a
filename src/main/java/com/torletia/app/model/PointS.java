/*
 * Pairs two Point values, OnePoint and TwoPoint, with plain accessors; toString embeds each
 * Point's own toString and prints null for a point not yet set.
 */
package com.torletia.app.model;

public class PointS {

    Point OnePoint;
    Point TwoPoint;

    public Point getOnePoint() {
        return OnePoint;
    }

    public Point getTwoPoint() {
        return TwoPoint;
    }

    public void setTwoPoint(Point twoPoint) {
        TwoPoint = twoPoint;
    }

    public void setOnePoint(Point onePoint) {
        OnePoint = onePoint;
    }

    @Override
    public String toString() {
        return "PointS{" +
                "OnePoint=" + OnePoint +
                ", TwoPoint=" + TwoPoint +
                '}';
    }
}
