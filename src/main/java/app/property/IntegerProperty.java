/*
 * Property base for int values: the final boxed setValue unboxes into the abstract int overload,
 * so subclasses implement only that and getValue.
 */
package app.property;

/**
 * A property representing an integer value (unboxed int).
 */
public abstract class IntegerProperty<T> extends PropertyBase<T, Integer> {

    public IntegerProperty(String propertyName) {
        super(Integer.class, propertyName);
    }

    /**
     * A type-specific variant of {@link #setValue(Object, Integer)} that takes an unboxed int.
     */
    public abstract void setValue(T target, int value);

    @Override
    public final void setValue(T target, Integer value) {
        // A null value throws NullPointerException here on unboxing.
        setValue(target, value.intValue());
    }

}
