import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

public class bengine extends Applet implements Runnable {
    public ng stage;
    public int state = 0;
    public long stopTime;
    public Thread thread;

    public void init() {
        state = 0;
    }
    
    public final void update(Graphics g) {
        paint(g);
    }
    
    private void startWorker() {
        stage = new ng();
        stage.applet = this;
	    thread = new Thread(stage);
	    thread.start();
    }

    public void run() {
        repaint();
        startWorker();
    }
    
    public void paint(Graphics g) {
        if ((g != null) && (state == 1)) {
            g.setColor(Color.white);
            g.fillRect(0, 0, 10000, 10000);
            g.setColor(Color.black);
            g.drawString(getParameter(xorDecode("")), 2, 12);
        } else {
            drawBuffer(g);
        }
    }

    private final void drawBuffer(Graphics g) {
        if ((stage != null) && (stage.offscreenImage != null) && (g != null))
            g.drawImage(stage.offscreenImage, 0, 0, null);
    }

    public void stop() {
        stopTime = System.currentTimeMillis() + 500;
    }
    
    public void start() {
        stopTime = Long.MAX_VALUE;
        if (state == 0) {
            state = 1;
            new Thread(this).start();
        } 
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.MOUSE_DOWN)
            requestFocus();
        if (stage != null) 
            stage.he(evt);
        return true;
    }
    
    private static String xorDecode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 0x23; break;
                case 1: key = 0x19; break;
                case 2: key = 0x52; break;
                case 3: key = 0x62; break;
                default: key = 0x5b; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
