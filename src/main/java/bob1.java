import java.awt.Event;
import java.util.Vector;

public class bob1 extends bob {
    public bob focus;
    public Vector bgEvents, fgEvents;
    public int depth;
    public boolean gupdate = false;
    
    public bob cd;   // Child currently under the pointer
    
    public void i() {
        bgEvents = new Vector();
        fgEvents = new Vector();
    }
    public void dm(Event evt) {
        bob lastChild = cd;
        cd = null;
        // Find the topmost child under the pointer; a dragged child keeps it.
        bob n = null;
        int p = 0;
        while (p < _d.length) {
            n = gd(p);
            if (n.mi(evt)) {
                if ((cd == null) || ((n._l > cd._l) || (n.drag)) && (!cd.drag)) {
                    cd = n;
                }
            }
            p++;
        }
        if ((lastChild != null) && (lastChild != cd)) {
            int id = evt.id;
            evt.id = Event.MOUSE_EXIT;
            lastChild.mouseEvent(evt);
            evt.id = id;
        }
        if (cd != null) {
            cd.mouseEvent(evt);
        }
    }
    public void he(Event evt) {
        if (evt.id == 1) {
            m.ag(this);
        } else if (evt.id == 2) {
            ce(this, 1);
        } else if (evt.id == 3) {
            _z = (bob1)evt.arg;
        }
    }
    public void cp() {
        if (fp[0] == null) {
            bp = new int[gr.width * gr.height];
            fp[0] = new int[gr.width * gr.height];
            for (int n = 0; n < bp.length; n++) {
                bp[n] = -1;
                fp[0][n] = -1;
            }
        }
    }
}
