/*
 * Property base for float values: subclasses implement setFloatValue, and the final boxed setValue
 * unboxes into it.
 */
package app.property;

public abstract class FloatProperty<T> extends PropertyBase<T, Float> {
    public FloatProperty(String propertyName) {
        super(Float.class, propertyName);
    }

    @Override
    public final void setValue(T target, Float value) {
            setFloatValue(target, value);
    }

    public abstract void setFloatValue(T target, float value);
}
