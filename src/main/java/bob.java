import java.awt.Event;
import java.awt.Rectangle;
import java.io.DataInputStream;

public class bob {
    public int _b, _t;
    public ng m;
    public bengine a;
    
    public Rectangle gr, vr;   // Canvas of the target layer, and the part of tr inside it
    public Rectangle tr;            // Rectangle in the target layer, before rotation
    public double r = 0;             // Rotation in degrees
    public int _l = 0;              // Hit-test priority among siblings
    
    public double op;               // Opacity, scaled by 2.56 to an alpha
    
    public boolean ac;
    public boolean _f = true;
    
    public int[][] fp = new int[1][];
    public int[] bp;

    public double _a;
    public int[] _d;

    public boolean _i = false;
    private boolean hovered = false;
    public boolean drag = false;
    
    // Stands in for this node when it is looked up as a child.
    public bob1 _z = null;

    public int _c;
    
    // projection variables
    private Rectangle emptyRect = new Rectangle();
    private float[] dx, dy, sx, sy, tx, ty;
    private int[] tmp;

    public boolean inside(int x, int y) {
        return true;
    }

    public final boolean mi(Event evt) {
        if (drag) return true;
        if (!ac) return false;
        
        // Rotation - reverse the transform, see if the result is within the original rectangle.
        double cos = Math.cos(-r * (Math.PI / 180));
        double sin = Math.sin(-r * (Math.PI / 180));
        double ox = evt.x - tr.x - (tr.width / 2.0);
        double oy = evt.y - tr.y - (tr.height / 2.0);
        
        double rx = (ox * cos) - (oy * sin) + (tr.width / 2.0);
        double ry = (oy * cos) + (ox * sin) + (tr.height / 2.0);
        
        if (!((rx > 0) && (rx < tr.width) && (ry > 0) && (ry < tr.height))) 
            return false;   // Not inside the rectangle.

        return inside((int) rx, (int) ry) && (evt.id != Event.MOUSE_EXIT);
    }

    public void mouseEvent(Event evt) {
        // Simple mouse management.
        boolean hit = mi(evt);
        if (hit && (evt.id == Event.MOUSE_DOWN))
            drag = true;
        // If the hover state has changed.
        if (hovered != hit) {
            ce(new bob13(evt.x, evt.y), hit ? 29103 : 29104);
        }
        hovered = hit;
        if ((evt.id != Event.MOUSE_ENTER) && (evt.id != Event.MOUSE_EXIT)) {
            if ((hit) || (drag)) {
                ce(new bob13(evt.x, evt.y), (evt.id == Event.MOUSE_DOWN) ? 29105 : ((evt.id == Event.MOUSE_UP) ? 29106 : ((evt.id == Event.MOUSE_MOVE ? 29101 : 29102))));
            } 
        } 
        if (evt.id == Event.MOUSE_UP) {
            drag = false;
        }
    }
    
    public int[] pixels(int child) {
        ((bob1) gd(child)).cp();
        return ((bob1) gd(child)).fp[0];
    }
    public Rectangle getGr(int child) {
    	if (((bob1) gd(child)).fp[0] == null) {
    		return emptyRect;
    	} else {
    		return ((bob1) gd(child)).gr;
    	}
    }

    // Mixes sourcePixel over targetPixel with alpha a out of 256; the top byte is dropped.
    public static final int blend(int a, int sourcePixel, int targetPixel) {
        return ((((a * ((sourcePixel & 0xFF00FF) - (targetPixel & 0xFF00FF))) >>> 8) + targetPixel) & 0xFF00FF)
                | ((((a * ((sourcePixel & 0x00FF00) - (targetPixel & 0x00FF00))) >>> 8) + targetPixel) & 0x00FF00);
    }
    
    public void apply(int[] sourcePixels, int sourceScanline, Rectangle sourceRect, int[] mask, int maskScanline, Rectangle maskRect, boolean antialias) {
    	// Combine opacity and the mask to one opacity.
    	int alpha = (int) (op * 2.56);
        if (alpha <= 0) return;
    	
    	// Cache these arrays for speed (on most VMs).
        if (dx == null) {
            dx = new float[4];
            dy = new float[4];
            sx = new float[4];
            sy = new float[4];
            tx = new float[4];
            ty = new float[4];
            tmp = new int[10];
        }
        
        // Source extent; in 16.16 rows when anti-aliasing.
        int sourceExtent = antialias ? sourcePixels.length / sourceScanline << 16 : sourcePixels.length;
        
        sx[0] = sx[3] = sourceRect.x;
        sy[0] = sy[1] = sourceRect.y;
        sx[1] = sx[2] = sourceRect.x + sourceRect.width;
        sy[2] = sy[3] = sourceRect.y + sourceRect.height;
        
        int maskExtent = 0;
        if (mask != null) {
            maskExtent = mask.length;
            if (antialias) maskExtent = maskExtent / maskScanline << 16;
            
            tx[0] = tx[3] = maskRect.x;
            ty[0] = ty[1] = maskRect.y;
            tx[1] = tx[2] = maskRect.x + maskRect.width;
            ty[2] = ty[3] = maskRect.y + maskRect.height;
        }
        
        int[] pixels = sourcePixels();
        
        // Scanline blit when unrotated and the source rows line up with the target.
        if ((r == 0) && (sourceRect.width == tr.width) && ((mask == null) || (maskScanline == sourceScanline)) && (sourceScanline >= (sourceRect.x + vr.x - tr.x + Math.min(tr.width, gr.width - vr.x)))) {
            blitSource(sourcePixels, sourceScanline, sourceRect, mask, maskScanline, maskRect);
            return;
        }

    	float pixelOffset = (antialias ? 0.25f : 0.5f);
    	// Vector offset
    	dx[0] = dx[3] = tr.x;
    	dx[1] = dx[2] = tr.x + tr.width;
    	dy[0] = dy[1] = tr.y;
    	dy[2] = dy[3] = tr.y + tr.height;

        boolean left = false, right = false;
        float miny = 1e20f, maxy = -1e20f, vx, vy;
        float sin = (float) Math.sin(r * (Math.PI / 180));
        float cos = (float) Math.cos(r * (Math.PI / 180));
        int maxP=-1, minP=-1, nz=-1, np=-1;

        // Initial Bounds
        for (int n = 0; n < 4; n++) {
            vx = tr.x + (tr.width / 2.0f);
            vy = tr.y + (tr.height / 2.0f);
            dx[n] = dx[n] - vx;
            dy[n] = dy[n] - vy;
            vx = vx + ((dx[n] * cos) - (dy[n] * sin) - pixelOffset);
            vy = vy + ((dx[n] * sin) + (dy[n] * cos) - pixelOffset);
            if (vx >= 0) left = true;
            if (vx < gr.width) right = true;
            if (vy < miny) {
                miny = vy;
                nz = np = n;
            }
            if (vy > maxy) {
                maxy = vy;
            }
            dx[n] = vx;
            dy[n] = vy;
        }

        // if the Y isn't in range. or the X isn't in range somewhere.
        if ((miny >= gr.height) || (maxy < 0) || (!left) || (!right)) return;

        // Per Pixel - Draw Scanline
        int y = (int) miny, max = (int) maxy + 1;
        int rowStart = gr.width * y;
        if (max > gr.height) max = gr.height;
        
        while (y < max) {
            if (y >= 0) {
                scanEdge(minP, np, maxP, nz, y, antialias, (mask != null), tmp);
                int p = tmp[0];
                int ie = tmp[1];
                int sfr = tmp[2];
                int sFixed = tmp[3];
                int sfy = tmp[4];
                int syFixed = tmp[5];
                int mfr = tmp[6];
                int mFixed = tmp[7];
                int mfy = tmp[8];
                int myFixed = tmp[9];

                if (!antialias) {
                    if (ie >= gr.width)
                        ie = gr.width - 1;
                    ie += rowStart;
                    // Row offsets advance by whole scanlines, with the fractions carried separately.
                    int syFrac = sfy & 0xFFFF;
                    int syFracStep = syFixed & 0xFFFF;
                    int ii = (sfy >> 16) * sourceScanline;
                    int iiStep = (syFixed >> 16) * sourceScanline;
                    int myFrac = mfy & 0xFFFF;
                    int myFracStep = myFixed & 0xFFFF;
                    int maskI = (mfy >> 16) * maskScanline;
                    int maskIStep = (myFixed >> 16) * maskScanline;
                    for (int n = p + rowStart; n <= ie; n++) {
                        if ((sfr >= (sourceScanline << 16)) || (sfr < 0)) sfr = (sfr + (sourceScanline << 16)) % (sourceScanline << 16);
                        if ((ii >= sourceExtent) || (ii < 0)) ii = (ii + sourceExtent) % sourceExtent;
                        int pixelAlpha;
                        if (mask != null) {
                            if ((mfr >= (maskScanline << 16)) || (mfr < 0)) mfr = (mfr + (maskScanline << 16)) % (maskScanline << 16);
                            if ((maskI >= maskExtent) || (maskI < 0)) maskI = (maskI + maskExtent) % maskExtent;
                            pixelAlpha = mask[(mfr >> 16) + maskI] & 0xFF;
                            if (alpha < 256) {
                                pixelAlpha = (pixelAlpha * alpha) >> 8;
                            }
                            mfr += mFixed;
                            maskI += maskIStep;
                            myFrac += myFracStep;
                            if (myFrac >= 0x10000) {
                                maskI += maskScanline;
                                myFrac -= 0x10000;
                            }
                        } else {
                            pixelAlpha = alpha;
                        }
                        if (pixelAlpha < 0xff) {
                            if (pixelAlpha > 0) {
                                pixels[n] = blend(pixelAlpha, sourcePixels[(sfr >> 16) + ii], pixels[n]);
                            }
                        } else {
                            pixels[n] = sourcePixels[(sfr >> 16) + ii];
                        }
                        sfr += sFixed;
                        ii += iiStep;
                        syFrac += syFracStep;
                        if (syFrac >= 0x10000) {
                            ii += sourceScanline;
                            syFrac -= 0x10000;
                        }
                    }
                } else {
                    // Second sample row, half a pixel lower.
                    scanEdge(minP, np, maxP, nz, y + 0.5f, antialias, (mask != null), tmp);
                    int p2 = tmp[0];
                    int ie2 = tmp[1];
                    int sfr2 = tmp[2];
                    int sFixed2 = tmp[3];
                    int sfy2 = tmp[4];
                    int syFixed2 = tmp[5];
                    int mfr2 = tmp[6];
                    int mFixed2 = tmp[7];
                    int mfy2 = tmp[8];
                    int myFixed2 = tmp[9];

                    int x = ((p < p2) ? p : p2) >> 1 << 1;
                    int xe = (ie > ie2) ? ie : ie2;
                    if ((xe % 2) == 0) xe = ((xe >> 1) + 1) << 1;
                    if (xe >= (gr.width << 1)) xe = (gr.width << 1) - 1;

                    // Two half-pixel columns on two rows are summed into one target pixel.
                    int cl = 0;
                    boolean first = true;
                    for (; x <= xe; x++) {
                        int pixel = pixels[(x >> 1) + rowStart];
                        int sum;
                        if ((p <= x) && (x <= ie)) {
                            int pixelAlpha;
                            if (mask != null) {
                                if ((mfr >= (maskScanline << 16)) || (mfr < 0)) mfr = (mfr + (maskScanline << 16)) % (maskScanline << 16);
                                if ((mfy >= maskExtent) || (mfy < 0)) mfy = (mfy + maskExtent) % maskExtent;
                                pixelAlpha = mask[(mfr >> 16) + (mfy >> 16) * maskScanline] & 0xFF;
                                if (alpha < 256) pixelAlpha = (pixelAlpha * alpha) >> 8;
                                mfr += mFixed;
                                mfy += myFixed;
                            } else {
                                pixelAlpha = alpha;
                            }
                            if ((sfr >= (sourceScanline << 16)) || (sfr < 0)) sfr = (sfr + (sourceScanline << 16)) % (sourceScanline << 16);
                            if ((sfy >= sourceExtent) || (sfy < 0)) sfy = (sfy + sourceExtent) % sourceExtent;
                            int sPixel = sourcePixels[(sfr >> 16) + (sfy >> 16) * sourceScanline];
                            if (pixelAlpha < 255) {
                                if (pixelAlpha > 0) {
                                    sPixel = blend(pixelAlpha, sPixel, pixel);
                                } else {
                                    sPixel = pixel;
                                }
                            }
                            sum = cl + (sPixel & 0xFCFCFF);
                            sfr += sFixed;
                            sfy += syFixed;
                        } else {
                            sum = cl + (pixel & 0xFCFCFF);
                        }
                        if ((p2 <= x) && (x <= ie2)) {
                            int pixelAlpha;
                            if (mask != null) {
                                if ((mfr2 >= (maskScanline << 16)) || (mfr2 < 0)) mfr2 = (mfr2 + (maskScanline << 16)) % (maskScanline << 16);
                                if ((mfy2 >= maskExtent) || (mfy2 < 0)) mfy2 = (mfy2 + maskExtent) % maskExtent;
                                pixelAlpha = mask[(mfr2 >> 16) + (mfy2 >> 16) * maskScanline] & 0xFF;
                                if (alpha < 256) pixelAlpha = (pixelAlpha * alpha) >> 8;
                                mfr2 += mFixed2;
                                mfy2 += myFixed2;
                            } else {
                                pixelAlpha = alpha;
                            }
                            if ((sfr2 >= (sourceScanline << 16)) || (sfr2 < 0)) sfr2 = (sfr2 + (sourceScanline << 16)) % (sourceScanline << 16);
                            if ((sfy2 >= sourceExtent) || (sfy2 < 0)) sfy2 = (sfy2 + sourceExtent) % sourceExtent;
                            int sPixel = sourcePixels[(sfr2 >> 16) + (sfy2 >> 16) * sourceScanline];
                            if (pixelAlpha < 255) {
                                if (pixelAlpha > 0) {
                                    sPixel = blend(pixelAlpha, sPixel, pixel);
                                } else {
                                    sPixel = pixel;
                                }
                            }
                            cl = sum + (sPixel & 0xFCFCFF);
                            sfr2 += sFixed2;
                            sfy2 += syFixed2;
                        } else {
                            cl = sum + (pixel & 0xFCFCFF);
                        }
                        if (first) {
                            first = false;
                        } else {
                            pixels[(x >> 1) + rowStart] = cl >> 2;
                            cl = 0;
                            first = true;
                        }
                    }
                }
            }
            y++;
            rowStart += gr.width;
        }
    }
    
    // Fills set with the span of scanline y and the 16.16 source and mask coordinates along it.
    private void scanEdge(int i, int j, int k, int l, float y, boolean antialias, boolean mask, int[] set) {
    	float t1, t2, x1, x2;

    	if (y < (dy[j] + 0.2f)) {
    		set[0] = (set[1] + 1);
    		return;
    	}
    	
    	t1 = 0.0f;
    	t2 = 0.0f;
    	
    	// Edge found by stepping back from the top vertex.
    	int p1;
    	do {
    		p1 = j;
    		j = (j + 3) % 4;
    	}
    	while ((j != l) && (y > dy[j]));
    	float lt = 1 / (dy[j] - dy[p1]);
    	if (lt < 1) {
    		t1 += (y - dy[p1]) * lt;
    	}
    	
    	// Edge found by stepping forward from the top vertex.
    	int p2;
    	do {
    		p2 = l;
    		l = (l + 1) % 4;
    	}
    	while ((p2 != j) && (y > dy[l]));
    	lt = 1 / (dy[l] - dy[p2]);
    	if (lt < 1) {
    		t2 += (y - dy[p2]) * lt;
		}
		
		x1 = dx[p1] + (dx[j] - dx[p1]) * t1;
		x2 = dx[p2] + (dx[l] - dx[p2]) * t2;
		
		if (antialias) {
        	// Work in half-pixel columns.
        	x1 = x1 * 2.0f;
        	x2 = x2 * 2.0f;
        }
		
		float len = x2 - x1;
		// Too narrow, or outside of Canvas X
		if (!((len > 1.0f) && (x1 < (gr.width << (antialias ? 1 : 0))) && (x2 > 0))) {
    		set[0] = (set[1] + 1);
    		return;
    	}
    	
    	int x1i = (int) x1 + 1;
    	int x2i = (int) x2;
    	if (x1i - x1 < 0.2) x1i++;
    	if (x2 - x2i < 0.2) x2i--;
    	
    	// Offset from the edge to the first drawn column.
    	if (x1 < 0) {
    		lt = -x1;
    		x1i = 0;
    		if (x1i - x1 < 0.2) x1i++;
    	} else {
    		if (len > 1) {
    			lt = x1i - x1;
    		}
    	}

    	set[0] = x1i;
    	set[1] = x2i;

    	float inv = 1 / len;
    	float s1 = (sx[p1] + (sx[j] - sx[p1]) * t1);
    	float s2 = sx[p2] + (sx[l] - sx[p2]) * t2;
    	float s3 = (s2 - s1) * inv;
    	set[2] = (int) ((s1 + (lt * s3)) * 0x10000);
    	set[3] = (int) (s3 * 0x10000);
    	float a1 = sy[p1] + (sy[j] - sy[p1]) * t1;
    	float a2 = (sy[p2] + (sy[l] - sy[p2]) * t2);
    	float a3 = (a2 - a1) * inv;
    	set[4] = (int) ((a1 + (lt * a3)) * 0x10000);
    	set[5] = (int) (a3 * 0x10000);
    	if (mask) {
	    	float m1 = tx[p1] + (tx[j] - tx[p1]) * t1;
	    	float m2 = tx[p2] + (tx[l] - tx[p2]) * t2;
	    	float m3 = (m2 - m1) * inv;
	    	set[6] = (int) ((m1 + (lt * m3)) * 0x10000);
	    	set[7] = (int) (m3 * 0x10000);
	    	float k1 = ty[p1] + (ty[j] - ty[p1]) * t1;
	    	float k2 = ty[p2] + (ty[l] - ty[p2]) * t2;
	    	float k3 = (k2 - k1) * inv;
	    	set[8] = (int) ((k1 + (lt * k3)) * 0x10000);
	    	set[9] = (int) (k3 * 0x10000);
	   	}
    }
    
    // Draws directly over the base pixels, for speed.
    public void apply(int i) {
        if (i == -1) {
            blitSource(m.gb(gr.width * gr.height), gr.width, tr, null, 0, null);
        } else {
            blitSource(m.gb(gr.width * gr.height), gr.width, tr, ((bob1) gd(i)).fp[0], getGr(i).width, getGr(i));
        }
    }
    
    // Unrotated blit into the target pixels, row by row.
    private void blitSource(int[] source, int sourceScanline, Rectangle sourceRect, int[] mask, int maskScanline, Rectangle maskRect) {
        int alpha = (int) (op * 2.56);
        if (alpha <= 0) return;
        
        if ((tr.x >= gr.width) || (tr.x + tr.width < 0) || (tr.y >= gr.height) || (tr.y + tr.height < 0)) return;

        int[] pixels = sourcePixels();
        int maskRow, pixelAlpha, maskX, maskStep;
    
        final int sourceRows = source.length / sourceScanline;
        final int maskRows = mask != null ? mask.length / maskScanline : 0;
        for (int y = vr.y; y < vr.y + vr.height; y++) { // For each scanline, copy a row of pixels from the source pixels.
            int x = vr.x + (y * gr.width);
            int length = x + vr.width;
            int i = sourceRect.x + vr.x - tr.x + ((sourceRect.y + (int) ((y - tr.y) * sourceRect.height / tr.height)) % sourceRows * sourceScanline);
            
            if (mask == null) {
                if (alpha < 255) {
                    while (x < length) {
                        // Perform channel blend.
                        pixels[x] = blend(alpha, source[i], pixels[x]);
                        x++;
                        i++;
                    }
                } else {
                    System.arraycopy(source, i, pixels, x, vr.width); // Fast Conventional blit
                }
            } else {
                // Fixed point maths.
                maskStep = ((maskRect.width << 16) / tr.width);
                maskX = ((vr.x - tr.x) * maskRect.width / tr.width) << 16;
                maskRow = (((y - tr.y) * maskRect.height / tr.height) % maskRows) * maskRect.width;
                while (x < length) {
                    pixelAlpha = mask[maskRow + (maskX >> 16)] & 0xFF;
                    if (alpha < 256) pixelAlpha = (pixelAlpha * alpha) >> 8;
                    if (pixelAlpha >= 255) {
                        pixels[x] = source[i];
                    } else if (pixelAlpha > 0) {
                        pixels[x] = blend(pixelAlpha, source[i], pixels[x]);
                    }
                    maskX += maskStep;
                    x++;
                    i++;
                }
            }
        }
    }
    
    // Area under this sprite's footprint.
    public Rectangle gr() {
        if (op <= 0) {
            return new Rectangle(-1, -1, 0, 0);
        }
        if (r == 0) {
            return new Rectangle(tr.x, tr.y, tr.width, tr.height);
        } else {
            int r = (int) (Math.sqrt((tr.width * tr.width) + (tr.height * tr.height)) + 1);
            return new Rectangle(tr.x - ((r - tr.width) / 2), tr.y - ((r - tr.height) / 2), r, r);
        }
    }
    
    public void sl(int event, int source) {
        m.cp(event, _b, source);
    }
    public void el(int event, int source) {
        m.rp(event, _b, source);
    }
    public void ce(bob target, int event) {
        m.scheduleEvent(target, _b, event);
    }
    public bob1 getTarget() {
        ((bob1)m.nodes[_t]).ap();
        return ((bob1)m.nodes[_t]);
    }
    public int[] targetPixels() {
        int[] pixels = m.gb(gr.width * (gr.height + 2));
        System.arraycopy(sourcePixels(), 0, pixels, 0, gr.width * gr.height);
        return pixels;
    }
    public int[] sourcePixels() {
        bob1 target = ((bob1)m.nodes[_t]);
        target.cp();
        target.gupdate = true;
        
        if (_f) {
            return target.fp[0];
        } else {
            return target.bp;
        }
    }
    public void rd(DataInputStream i) {
    
    }
    public bob gd(int i) {
        return m.nodes[_d[i]]._z != null ? m.nodes[_d[i]]._z : m.nodes[_d[i]];
    }
    public void ap() {
    }
    
    public void he(Event evt) {
        // Default Event handling of the base state variables of every Sprite.
        if (tr != null) {
            vr = tr.intersection(gr);
        }
        switch (evt.id) {
        case 29004: {
            // Move to a point, by the centre unless _a is set; the offset is reported as 29004.
            int pX = (int) ((bob13) evt.arg).x;
            int pY = (int) ((bob13) evt.arg).y;
            if (_a == 0) {
                pX -= tr.width / 2;
                pY -= tr.height / 2;
            }
            ce(new bob13(pX - tr.x, pY - tr.y), 29004);
            tr.move(pX, pY);
            break;
        }
        case 29005: {
            int pX = tr.x;
            int pY = tr.y;
            if (_a == 0) {
                pX += tr.width / 2;
                pY += tr.height / 2;
            }
            ce(new bob13(pX, pY), 29001);
            break;
        }
        case 29006:
            tr.resize(Math.max(1, (int) ((bob13) evt.arg).x), Math.max(1, (int) ((bob13) evt.arg).y));
            break;
        case 29007:
            ce(new bob13(tr.width, tr.height), 29002);
            break;
        case 29008:
            ce(new bob13(((bob13) evt.arg).x, ((bob13) evt.arg).y), 29004);
            tr.translate((int) ((bob13) evt.arg).x, (int) ((bob13) evt.arg).y);
            break;
        case 29012:
            _l = (int) ((bob10) evt.arg).value;
            break; 
        case 29013:
            op = ((bob10) evt.arg).value;
            break;
        case 30001:
            // Draw into the back buffer.
            _f = false;
            ap();
            _f = true;
            break;
        case 30002:
            if (!ac) {
                ac = true;
                sl(0, 30002);
            }
            ap();
            break;
        case 30003:
            ac = false;
            el(0, 30002);
            break;
        }
    }
    
    public void i() {
    
    }
}
