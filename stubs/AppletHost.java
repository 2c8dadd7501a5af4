// A stand-in for the browser's applet host, which no registry serves for this JDK: it
// starts an applet in a Frame. Usage: java -cp target/classes stubs/AppletHost.java <applet class> [name=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the applet class named by the first argument in a 400x300 Frame, serving later name=value
 * arguments as its parameters and the working folder as both base URLs.
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private final Map<String, String> parameters = new HashMap<>();
    private final URL base;
    private final Frame frame = new Frame();
    private final Applet applet;

    AppletHost(String[] args) throws Exception {
        for (int n = 1; n < args.length; n++) {
            int eq = args[n].indexOf('=');
            parameters.put(args[n].substring(0, eq), args[n].substring(eq + 1));
        }
        base = new File(".").getAbsoluteFile().toURI().toURL();
        applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(this);
    }

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost(args);
        host.frame.setTitle(args[0]);
        host.frame.add(host.applet);
        host.frame.setSize(400, 300);
        host.frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        host.applet.init();
        host.applet.start();
        host.frame.setVisible(true);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("showStatus " + status); }

    public AudioClip getAudioClip(URL url) { return null; }
    /**
     * Images come back as null here, where a browser's applet context would return one for the
     * URL.
     */
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
