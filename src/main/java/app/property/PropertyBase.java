/*
 * Pairs a name with a value class for reading values of type V from a target of type T. Subclasses
 * must implement getValue. setValue throws UnsupportedOperationException naming the property
 * unless overridden, so properties are read-only by default.
 */
package app.property;

/**
 * The base class for all property implementations.
 */
public abstract class PropertyBase<T, V> {

    private final String propertyName;
    private final Class<V> valueType;

    public PropertyBase(Class<V> valueType, String propertyName) {
        this.propertyName = propertyName;
        this.valueType = valueType;
    }

    public String getName() {
        return this.propertyName;
    }

    public abstract V getValue(T target);

    /**
     *  Sets the current value on the specified object. This method can be overidden to provide a different mechanism for
     *  setting values.
     * @param target The target object.
     * @param value The value to be set.
     */
    public void setValue(T target, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
