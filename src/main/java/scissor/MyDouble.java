package scissor;

/**
 * A double that can be changed in place, for passing a value in and out of a method.
 */
public class MyDouble {
    protected double value;

    public MyDouble(double value) {
        this.value = value;
    }

    public double doubleValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
