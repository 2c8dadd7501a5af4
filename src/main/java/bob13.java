/** A point value, the argument of the events that bob.ce sends. */
public class bob13 extends bob {
    public double x, y;

    public bob13(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
