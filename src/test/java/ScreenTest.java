/*
 * Checks what reaches the screen: mems as an image source for part of a pixel buffer, the word
 * bengine paints after start, compared pixel by pixel with one drawn by hand, and the size and one
 * colour of the unreg notice.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.net.URL;
import org.junit.jupiter.api.Test;

class ScreenTest {
    @Test
    void memsProducesThePartOfTheBufferItIsGiven() throws Exception {
        int[] buffer = new int[16];
        // Each pixel gets a distinct colour, e.g. n = 5 gives 0x050a0f.
        for (int n = 0; n < 16; n++) buffer[n] = n * 0x010203;
        int[] got = new int[4];
        // The expected pixels 5, 6, 9 and 10 show mems(2, 2, buffer, 5, 4) yields a 2x2 block
        // starting at offset 5 with rows 4 apart; grabPixels waits up to 1000 ms and gives true
        // only if the grab succeeded.
        assertTrue(new PixelGrabber(new mems(2, 2, buffer, 5, 4), 0, 0, 2, 2, got, 0, 2).grabPixels(1000));
        // The alpha byte is dropped so only RGB is compared.
        for (int n = 0; n < 4; n++) got[n] &= 0xffffff;
        assertArrayEquals(new int[] {buffer[5], buffer[6], buffer[9], buffer[10]}, got);
    }

    static BufferedImage painted(java.awt.Component c, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // Calling paint on an image's Graphics lets the test check drawing without showing a
        // window.
        c.paint(g);
        g.dispose();
        return image;
    }

    @Test
    void loadingScreenShowsTheWordOnWhite() throws Exception {
        bengine applet = new bengine();
        URL here = new File(".").toURI().toURL();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return here; }
            public URL getCodeBase() { return here; }
            // Only the parameter with the empty name returns "Loading", so that is the text the
            // applet is expected to show; every other name gives null.
            public String getParameter(String name) { return name.isEmpty() ? "Loading" : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        applet.start();
        BufferedImage screen = painted(applet, 80, 16);

        BufferedImage word = new BufferedImage(80, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = word.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 80, 16);
        g.setColor(Color.black);
        // The reference draws the word at (2,12) in the image's default font, so any change of
        // font, colour or position in the applet breaks the comparison below.
        g.drawString("Loading", 2, 12);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 80; x++)
                assertEquals(word.getRGB(x, y), screen.getRGB(x, y), x + "," + y);
        // state is expected to be 1 once start has run and the screen has been painted.
        assertEquals(1, applet.state);
        applet.stop();
    }

    @Test
    void unregisteredNoticeWithoutAHost() {
        bengine applet = new bengine();
        applet.stage = new ng();
        unreg notice = new unreg();
        // No stub is set on this applet, so the notice is added without a host.
        notice.add(applet);
        assertEquals(new java.awt.Dimension(246, 150), notice.getSize());
        // The point (5,5) is expected to be 0x336699 once the alpha byte is dropped.
        assertEquals(0x336699, painted(notice, 246, 150).getRGB(5, 5) & 0xffffff);
    }
}
