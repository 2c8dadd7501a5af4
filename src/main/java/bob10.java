/** A number value, the argument of the events that bob.ce sends. */
public class bob10 extends bob {
    public double value;
}
