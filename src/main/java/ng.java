import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Renders and dispatches events in the game.
 */
public class ng implements Runnable {
    public bob[] nodes;
    private bob1[] layers;
    public bob1 ag;
    public bengine applet;
    public boolean hasHost;
    public long ft, rt;
    public boolean j10;
    private Vector pendingEvents;
    private Hashtable eventHandlers;
    private long pausedTotal, pauseStart;
    private boolean showFps = false;
    private long frameDelay = 8;
    public boolean unusedFlag = false;
    private Vector dirtyRects, previousDirty;
    static Frame mainFrame;
    Hashtable nodeLookup;
    Image offscreenImage;
    MemoryImageSource imageSource;
    boolean useCopyImage;
    private int cursorType, pixelBuffer[];
    
    public int[] gb(int minSize) {
	if (pixelBuffer == null || minSize > pixelBuffer.length) {
	    pixelBuffer = new int[minSize];
	}
	return pixelBuffer;
    }

    public void addDirtyRect(Vector rects, Rectangle newRect) {
	if (!newRect.intersects(ag.gr)) return;
	rects.insertElementAt(newRect, 0);

	for (int i = 1; i < rects.size(); i ++) {
	    Rectangle r = (Rectangle) rects.elementAt(i);
	    if (newRect.intersects(r)) {
		newRect.add(r);
		rects.removeElementAt(i --);
	    }
	}
    }
    
    public void showErrorAndExit(int errorCode) {
	System.out.println(errorCode);
	
	try {
	    if (hasHost) {
		applet.getAppletContext().showDocument(new URL(decode("") + errorCode + decode("")));
	    }
	    Thread.currentThread().stop();
	}
	catch (Exception e) {};
    }

    public void scheduleEvent(bob sprite, int event, int delay) {
	pendingEvents.addElement(new Event(new Integer(event), ((event + 1) << 16) + delay, sprite));
    }

    public void bl(Vector events) {
	Enumeration e = events.elements();
	while (e.hasMoreElements()) {
	    Event ev = (Event) e.nextElement();
	    bob sprite = nodes[ev.x];

	    sprite.he(ev);
	    if (nodes[sprite._t] == ag) {
		addDirtyRect(previousDirty, sprite.gr());
		if (sprite._f) {
		    addDirtyRect(dirtyRects, sprite.gr());
		}
	    }
	}

	events.removeAllElements();
    }

    public void be(Event ev) { 
	Vector handlerList = (Vector) eventHandlers.get(new Integer(ev.id));

	if (handlerList != null) {
	    for (int i = 0; i < handlerList.size(); i ++) {
		Object obj = handlerList.elementAt(i);
		if (obj == this) {
		    handlerList.removeElementAt(i --);
		    continue;
		}
		
		int handler = ((Integer) obj).intValue();

		ev.id = handler & 0xFFFF;
		if (ev.id >= 0x7530) {
		    Event queuedEv = new Event(null, ev.id, ev.arg);
		    queuedEv.x = handler >> 16;
		    bob s = nodes[queuedEv.x];
		    bob1 l = (bob1) nodes[s._t];

		    queuedEv.y = s._l;
		    Vector queue = s._f ? l.fgEvents : l.bgEvents;
		    int j = 0, z = queuedEv.y;

		    if (queue.size() == 0) queue.addElement(queuedEv);
		    else {
			while (j < queue.size() && ((Event) queue.elementAt(j)).y <= z) j++;
			queue.insertElementAt(queuedEv, j);
		    }
		}
		else nodes[handler >> 16].he(ev);
	    }
	}
    }

    public void setPaused(boolean pause) {
	if (pause) {
	    pauseStart = System.currentTimeMillis();
	}
	else {
	    pausedTotal += System.currentTimeMillis() - pauseStart;
	}
    }
    
    public void setCursor(int type) {
	if (type != cursorType) {
	    cursorType = type;

	    Component parent = applet.getParent();
	    
	    while (parent != null && !(parent instanceof Frame)) {
		parent = parent.getParent();
	    }

	    ((Frame) parent).setCursor(type);
	}
    }
    
    public void renderFrame() {
	Graphics g;

	he(new Event(null, ft, 0, 0, 0, 0, 0));
	while (!pendingEvents.isEmpty()) {
	    Event ev = (Event) pendingEvents.firstElement();

	    if (ev.id >= Event.MOUSE_DOWN && ev.id <= Event.MOUSE_DRAG) { // mouse events go to current layer
		ag.dm(ev);
	    }
	    else be(ev); // all other events go to their registered handlers
	    
	    pendingEvents.removeElementAt(0);
	}

	previousDirty = dirtyRects;
	dirtyRects = new Vector();
	for (int i = 0; i < layers.length; i ++) {
	    bl(layers[i].bgEvents);

	    if (layers[i].gupdate) {
		layers[i].gupdate = false;
		System.arraycopy(layers[i].bp, 0,
				 layers[i].fp[0], 0,
				 layers[i].bp.length);
	    }
	    
	    bl(layers[i].fgEvents);
	}

	setCursor(ag.cd != null ? ag.cd._c : 0);
	
	Enumeration e = previousDirty.elements();
	while (e.hasMoreElements()) {
	    Rectangle rect = (Rectangle) e.nextElement();

	    if (useCopyImage) {
		mems mp = new mems(rect.width, rect.height, ag.fp[0], rect.y * ag.gr.width + rect.x, ag.gr.width);
		Image i = applet.createImage(mp);

		if ((g = applet.getGraphics()) != null) { g.drawImage(i, rect.x, rect.y, null); g.dispose(); }
		g = offscreenImage.getGraphics();
		g.drawImage(i, rect.x, rect.y, null);
		g.dispose();
		i.flush();
	    }
	    else {
		imageSource.newPixels(rect.x, rect.y, rect.width, rect.height, !e.hasMoreElements());
		applet.repaint(rect.x, rect.y, rect.width, rect.height);
	    }
	}
    }
    
    /**
     * Rendering thread: prepares the stage, then renders frames until
     * the applet's stop time has passed.
     */
    public void run() {
	double delay = 0;
	int frames = 0;
	long lastFrameTimeSample = 0;
	double ms;
	
	init();
	applet.state = 2;

	for (;;) {
	    rt = System.currentTimeMillis();
	    ft = rt - pausedTotal; frames ++;

	    if ((ms = rt - lastFrameTimeSample) > 500) {
		if (showFps) applet.showStatus(decode("") + (frames * 1000.0f / ms));
		delay = Math.max(8, delay + (frameDelay - ms / frames) * 0.5);

		frames = 0;
		lastFrameTimeSample = rt;
	    }

	    if (rt > applet.stopTime) {
		be(new Event(null, 0, 2, 0, 0, 0, 0));
		applet.stage = null;
		applet.state = 0;
		if (applet.stopTime == Long.MAX_VALUE) applet.start();
		return;
	    }
	    
	    renderFrame();

	    try {
		Thread.currentThread().sleep(Math.min(frameDelay, (long)delay));
	    }
	    catch (Exception e) { e.printStackTrace(); };
	}
    }

    /**
     * Add an event to the frame's pending event queue. Ctrl+Tab
     * toggles the frame rate display.
     */
    public void he(Event ev) {
	if (ev.id == Event.KEY_PRESS) {
	    if (ev.modifiers == Event.CTRL_MASK && ev.key == Event.TAB) {
		showFps = !showFps;
	    }
	}
	
	if (pendingEvents != null) {
	    pendingEvents.addElement(ev);
	}
    }

    /**
     * Schedule the specified handler to be notified when events of
     * the given type occur.
     * 
     * @param eventId the ID of the desired event
     * @param handler the index of the handling node, stored in the high word
     * @param sender the event ID passed to the node, stored in the low word
     */
    public void cp(int eventId, int handler, int sender) {
	Integer eid = new Integer(eventId);
	Vector handlers = (Vector) eventHandlers.get(eid);

	if (handlers == null) {
	    eventHandlers.put(eid, handlers = new Vector());
	}
	
	handlers.addElement(new Integer((handler << 16) + sender));
    }

    public void rp(int eventId, int handler, int sender) {
	Vector handlers = (Vector) eventHandlers.get(new Integer(eventId));

	if (handlers != null) {
	    Enumeration e = handlers.elements();

	    while (e.hasMoreElements()) {
		Object obj = e.nextElement();
	
		if (obj instanceof Integer) {
		    Integer i = (Integer) obj;

		    if (i.equals(new Integer((handler << 16) + sender))) {
			handlers.setElementAt(this, handlers.indexOf(i));
		    }
		}
	    }
	}
    }

    /**
     * Prepare the stage for running and subsequent rendering and event
     * dispatching.
     *
     * <p> This involves checking the applet parameters, reading the
     * project file, instantiating all nodes in the project file and
     * initializing and registering their event handlers.
     */
    public synchronized void init() {
	Vector wakeC = new Vector(), wakeD = new Vector();
	DataInputStream s = null;

	hasHost = applet.getDocumentBase().getHost().length() != 0;
	j10 = System.getProperty(decode("")).startsWith(decode(""));
	useCopyImage = j10 || 
	    (System.getProperty(decode("")).startsWith(decode("")) &&
	     System.getProperty(decode("")).startsWith(decode("")));
	dirtyRects = new Vector();
	if (applet.getParameter(decode("")) == null || !applet.getParameter(decode("")).equalsIgnoreCase(decode(""))) {
	    showErrorAndExit(1);
	}
	
	pendingEvents = new Vector(100);
	eventHandlers = new Hashtable();
	
	/*
	 * Attempt to open the project resource named by an applet
	 * parameter
	 */
	try {
	    String str = applet.getParameter(decode(""));
	    InputStream rep = null;
	    
	    if (j10) {
		rep = new URL(applet.getCodeBase(), str).openStream();
	    }
	    else {
		try {
		    rep = getClass().getResourceAsStream(str);
		    if (rep == null) throw new FileNotFoundException(str);
		}
		catch (Exception e) {
		    rep = new URL(applet.getCodeBase(), str).openStream();
		}
	    }
	    
	    s = new DataInputStream(new BufferedInputStream(rep, 16384));
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

	Vector vnodes = new Vector();
	Vector vlayers = new Vector();
	
	
	try {
	    Long.parseLong(applet.getParameter(decode("")), 18);
	    long baseCoordinate = s.readLong();
	    if (s.readBoolean()) try {
		new URL(applet.getCodeBase(), Long.toString(baseCoordinate, 30)).openStream();
	    }
	    catch (Exception e) {
		showErrorAndExit(4);
	    }

	    if (baseCoordinate == 0) {
		if (mainFrame == null) {
		    mainFrame = (Frame) Class.forName(decode("")).newInstance();
		    mainFrame.add(applet);
		}
		mainFrame.show();
	    }
	    
	    frameDelay = s.readLong();

	    int typeId;
	    
	    while ((typeId = s.readInt()) != 0) {
		bob node = (bob) Class.forName(decode("") + typeId).newInstance();
		vnodes.addElement(node);
		node.m = this;
		node.a = applet;
		short type = s.readShort();

		if (type == 3) {
		    node.gr = new Rectangle(0, 0, s.readShort(), s.readShort());
		    ((bob1) node).depth = s.readShort();
		    vlayers.addElement(node);
		}
		
		if (s.readBoolean()) { // Is the node positioned within a layer's canvas?
		    node.tr = new Rectangle(s.readShort(), s.readShort(), s.readShort(), s.readShort());
		    node.op = s.readFloat();
		    if (s.readBoolean()) wakeC.addElement(node);
		    if (s.readBoolean()) wakeD.addElement(node);
		    node._l = s.readShort();
		    node._t = s.readShort();
		    node._a = s.readShort();
		    node._c = s.readShort();
		}

		if (type == 1) {
		    node.rd(s);
		}

		if (type == 3 || type == 2) {
		    Vector v = new Vector();
		    short index;
		    
		    while ((index = s.readShort()) >= 0) {
			v.addElement(new Integer(index));
		    }
		    int[] children = new int[v.size()];
		    for (int i = 0; i < children.length; i ++) {
			children[i] = ((Integer) v.elementAt(i)).intValue();
		    }
		    
		    // Store children
		    node._d = children;
		}
	    }
	}
	catch (Exception e) {
	    System.out.println(e);
	}
	
	nodes = new bob[vnodes.size()];
	vnodes.copyInto(nodes);
	layers = new bob1[vlayers.size()];
	vlayers.copyInto(layers);
	
	// sort layers by depth, highest first
	for (int i = 0; i < layers.length - 1; i ++) {
	    for (int j = i + 1; j < layers.length; j++) {
		if (layers[i].depth < layers[j].depth) {
		    bob1 l = layers[i];
		    layers[i] = layers[j];
		    layers[j] = l;
		}
	    }
	}
	
	// Initialize and set up the node tree
	for (int i = 0; i < nodes.length; i ++) {
	    nodes[i]._b = i;

	    if (nodes[i].tr != null) { // draws onto its target's canvas
		nodes[i].gr = nodes[i].getTarget().gr;
	    }
	    
	    nodes[i].i();
	}

	try {
	    for (;;) {
		cp(((s.readShort() + 1) << 16) + s.readShort(), s.readShort(), s.readShort());
	    }
	}
	catch (Exception e) {
	    try { s.close(); } catch (Exception x) {}
	    ag((bob1) nodes[0]);
	    ft = System.currentTimeMillis();
	    nodeLookup = new Hashtable();
	    he(new Event(null, 0, 1, 0, 0, 0, 0));
	    Enumeration en;

	    for (en = wakeC.elements(); en.hasMoreElements();) 
		((bob) en.nextElement()).sl(1, 0x7532);
	    for (en = wakeD.elements(); en.hasMoreElements();) 
		((bob) en.nextElement()).sl(1, 0x7531);
	}
    }

    public void ag(bob1 layer) {
	layer.cp();
	
	if (ag != null) ag._i = false;
	ag = layer; layer._i = true;
	dirtyRects.addElement(ag.gr);
	
	if (!useCopyImage) {
	    imageSource = new MemoryImageSource(ag.gr.width, ag.gr.height, new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF), ag.fp[0], 0, ag.gr.width);
	    imageSource.setAnimated(true);
	    offscreenImage = applet.createImage(imageSource);
	}
	else {
	    offscreenImage = applet.createImage(ag.gr.width, ag.gr.height);
	}
    }

    private static String decode(String str) {
        char[] cs = str.toCharArray();
        for (int i = 0, n = cs.length; i < n; i++) {
            switch(i % 5) {
            case 0: cs[i] ^= 0x3a;
            break;
            case 1: cs[i] ^= 0x2d;
            break;
            case 2: cs[i] ^= 0x6c;
            break;
            case 3: cs[i] ^= 0x39;
            break;
            default: cs[i] ^= 0x4e;
            }
        }
        return new String(cs);
    }
} // End of ng.java
