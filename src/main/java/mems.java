import java.awt.Frame;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * An image producer for int pixel buffers.
 */
public class mems extends Frame implements ImageProducer {
    private int width, height;
    public int[] pixels;
    public int offset, scanlineStride;
    private ColorModel colorModel = new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);

    public mems(int width, int height, int[] pixels, int offset, int scanlineStride) {
	this.width = width;
	this.height = height;
	this.pixels = pixels;
	this.offset = offset;
	this.scanlineStride = scanlineStride;
    }

    public synchronized void addConsumer(ImageConsumer ic) {
	ic.setDimensions(width, height);
	ic.setColorModel(colorModel);
	ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT
		    | ImageConsumer.COMPLETESCANLINES
		    | ImageConsumer.SINGLEFRAME
		    | ImageConsumer.SINGLEPASS);
	ic.setPixels(0, 0, width, height, colorModel, pixels, offset, scanlineStride);
	ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
    }

    public synchronized boolean isConsumer(ImageConsumer ic) {
	return true;
    }

    public synchronized void removeConsumer(ImageConsumer ic) {
    }

    public void startProduction(ImageConsumer ic) {
	addConsumer(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic) {
	// Ignored
    }
} // End of mems.java
