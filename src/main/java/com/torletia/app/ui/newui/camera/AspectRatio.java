/*
 * Immutable ratio of two ints reduced to lowest terms, with one shared instance per reduced pair.
 * of() divides both values by their greatest common divisor and looks the pair up in a static
 * two-level cache. Because the constructor is private and CREATOR also goes through of(), equal
 * ratios are always the same object. Ratios are compared by their float value, can be checked
 * against a FrameSize, and travel through a Parcel as two ints.
 */
package com.torletia.app.ui.newui.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Outer key is the numerator and inner key the denominator; it only ever holds reduced values.
     */
    private final static SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16);

    private final int numerator;

    private final int denominator;

    private AspectRatio(int numerator,int denominator){
        this.numerator=numerator;
        this.denominator=denominator;
    }

    /**
     * Euclid's algorithm. For 1080 and 1920 the remainders run 1080, 840, 240, 120, 0, giving 120.
     * Returns 0 when both inputs are 0.
     */
    private static int gcd(int numerator,int denominator){
        int a =numerator;
        int b = denominator;
        while(b!=0){
            //交换
            int tmp = a;
            a = b;
            b = tmp%b;
        }
        return a;
    }

    /**
     * 约分后返回缓存中的比例对象
     * @param numerator  分子
     * @param denominator  分母
     * @return 约分后的AspectRatio
     */
    public static AspectRatio of(int numerator, int denominator){
        // of(1080, 1920) reduces to 9:16. If both arguments are zero, gcd is 0 and the division
        // throws ArithmeticException.
        int gcd =gcd(numerator,denominator);
        numerator=numerator/gcd;
        denominator=denominator/gcd;
        SparseArrayCompat<AspectRatio> arrayCompat = cache.get(numerator);
        AspectRatio ratio;
        if(arrayCompat==null){
            ratio = new AspectRatio(numerator, denominator);
            arrayCompat=new SparseArrayCompat<AspectRatio>();
            arrayCompat.put(denominator,ratio);
            cache.put(numerator,arrayCompat);
        }else {
            ratio = arrayCompat.get(denominator);
            if(ratio==null){
                ratio= new AspectRatio(numerator,denominator);
                arrayCompat.put(denominator,ratio);
            }
        }
        return ratio;
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Equal ratios give 0; otherwise the float values decide, so 3:4 (0.75) compared with 9:16
        // (0.5625) gives 1.
        if(equals(another)){
            return 0;
        }else if ((float) (toFloat() - another.toFloat()) > 0){
            return 1;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio object = (AspectRatio) o;
            return this.numerator == object.numerator
                    && this.denominator == object.denominator;
        }
        return false;
    }

    /**
     * Orientation matters: 720x1280 reduces to 9:16 and matches of(9, 16), but 1280x720 reduces to
     * 16:9 and does not.
     */
    public boolean matches(FrameSize frameSize) {
        int gcd = gcd(frameSize.getWidth(), frameSize.getHeight());
        int width = frameSize.getWidth() / gcd;
        int height = frameSize.getHeight() / gcd;
        return this.numerator == width && this.denominator == height;
    }


    /**
     * For 9:16 the rotated numerator is 9 << 16 = 589824, and XOR with 16 gives 589840.
     */
    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    public float toFloat() {
        return (float) numerator / denominator;
    }


    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first int read is the numerator,
            // matching writeToParcel's order, and the result comes from the cache.
            return AspectRatio.of(in.readInt(), in.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.numerator);
        parcel.writeInt(this.denominator);
    }


}
