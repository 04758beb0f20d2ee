/*
 * Draws the startup splash: a white background, an optional caption along the top, a centered logo
 * and fixed title lines near the bottom, with a version string in the corner. Each paint records
 * the drawn size in `Settings` for other screens. `clear()` drops the logo and caption, so later
 * paints show only the text.
 */
package com.dalrino.j2me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Settings;
import unnamed.Log;

public final class SplashCanvas extends Canvas {
    private String caption;
    private Image logo;

    public SplashCanvas() {
        try {
        		// A missing or unreadable image is logged, and the splash paints without a logo.
        		this.logo = Image.createImage("/logo-b.jpg");
        } catch (Throwable t) {
        	Log.error(t);
        }
        setFullScreenMode(true);
    }

    public final void clear() {
        this.logo = null;
        this.caption = null;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
        repaint();
    }

    public final void paint(Graphics g) {
        // A zero clip falls back to the canvas size. The size is written to Settings on every
        // paint, and LoadingCanvas reads it.
        int w = g.getClipWidth() > 0 ? g.getClipWidth() : getWidth();
        int h = g.getClipHeight() > 0 ? g.getClipHeight() : getHeight();
        Settings.videoWidth = w;
        Settings.videoHeight = h;
        g.setColor(16777215);
        g.fillRect(0, 0, w, h);
        if (this.caption != null) {
            g.setColor(-1805824);
            g.setFont(Font.getFont(0, 0, 8));
            g.drawString(this.caption, w / 2, 0, 17);
        }
        if (this.logo != null) {
            // Anchor 3 is HCENTER|VCENTER, so the logo is centered on the screen.
            g.drawImage(this.logo, w / 2, h / 2, 3);
        }
        g.setColor(-1805824);
        g.setFont(Font.getFont(0, 1, 16));
        g.drawString("DalriNo", w / 2, h - 55, 33);
        g.setFont(Font.getFont(0, 0, 8));
        g.drawString("for", w / 2, h - 35, 33);
        g.setFont(Font.getFont(0, 0, 0));
        g.drawString("Chinese Translation", w / 2, h - 15, 33);
        g.setFont(Font.getFont(0, 0, 8));
        // Anchor 40 is RIGHT|BOTTOM, pinning the version to the lower-right corner.
        g.drawString("v1.7.0", w, h, 40);
    }
}
