/*
 * Canvas that shows a zoomable, pannable crop of a captured image and outlines the blocks it finds
 * inside a view rectangle. setSource must come first: it resets the view and builds the preview
 * through rescalePreview. detectCubes then crops the preview to the view rectangle, binarizes it,
 * groups blobs and stores their bounds as Cube objects in regions. Key presses set mode and
 * lastKeyTime, and the run thread repeats the matching move or pan every 50 ms while the key is
 * held. Releasing a key resets the step and, with auto detect on, runs detection again.
 * buildCubeGrids turns each region into a 32x32 mask for imageData.
 */
package com.dalrino.j2me;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BinaryBitmap;
import unnamed.Binarizer;
import unnamed.BlobGrouper;
import unnamed.DataSink;
import unnamed.Settings;
import unnamed.ImageLuminanceSource;
import unnamed.Log;
import unnamed.Rect;
import unnamed.SegmentGroup;

public class CubeCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Pixels per move or pan step, shared by all instances. It is reset to 1 on key release and
     * raised by run while a key is held.
     */
    private static int stepY;
    /**
     * The chained assignment sets stepY to 1 and then copies it into stepX.
     */
    private static int stepX = stepY = 1;

    /**
     * Holds Cube objects in coordinates of the processed image, offset by viewX and viewY when
     * drawn. It also serves as the lock in setStep.
     */
    public Vector regions = new Vector(0, 1);

    /**
     * The regions' 32x32 grids as hex masks in the order of regions, joined with ','. Set by
     * buildCubeGrids; the recognition request carries it.
     */
    public String imageData;

    // screen padding size
    private final static int PADDING = 0;

    // current tracking state
    private int mode = 0;

    // last key press time
    private long lastKeyTime;

    /**
     * Holds the captured image and its size; rescalePreview and the pan and zoom methods read it,
     * so it must be set before they run.
     */
    public DataSink source;
    private Image preview = null;
    /**
     * Center of the visible window in source pixels. Pan moves it, and zoomOut clamps it so the
     * window stays inside the source.
     */
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Ranges from 1 to 2 in steps of 0.5; the visible window is source.width / zoom by
     * source.height / zoom.
     */
    private double zoom = 1;

    /**
     * Preview crop of the view rectangle, replaced by its binary image after detection. Every
     * move, pan and zoom sets it to null, which makes refreshOverlay run detection again and stops
     * paint from drawing the green rectangles.
     */
    private Image processed = null;

    /**
     * Source pixels per preview pixel along each axis; detectCubes passes ratioY / ratioX to the
     * blob grouper as the aspect correction.
     */
    private double ratioX;
    private double ratioY;

    /**
     * View rectangle in canvas coordinates. While it equals the full canvas, paint draws no red
     * border and toggleOverlay treats it as unset.
     */
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;

    /**
     * Overlay with auto detect is the main state. Turning overlay off gives border editing, and
     * turning auto detect off gives manual panning with the arrow keys on devices without a
     * keyboard.
     */
    private boolean autoDetect = true;
    private boolean overlayVisible = true;

    /**
     * Read by the run loop on every pass; hideNotify clears it to end the loop.
     */
    private boolean running = false;
    private Thread thread = null;

    /**
     * The canvas handles its own commands; with the initial state of overlay plus auto detect,
     * updateCommands installs the full menu.
     */
    public CubeCanvas() {
        new Cube();
        setCommandListener(this);
        updateCommands();
    }

    /**
     * Each time the canvas is shown, a fresh polling thread starts; hideNotify ends it, so only
     * one runs at a time.
     */
    protected void showNotify() {
        super.showNotify();
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    protected void hideNotify() {
        super.hideNotify();
        running = false;
        try {
            // Waits for the loop to see running false, which takes at most one 50 ms sleep; any
            // exception while waiting is ignored.
            thread.join();
        } catch (Throwable e) {
        }
        thread = null;
    }

    /**
     * Overlay plus auto detect gets the full menu; any other state gets only select and info. The
     * other set is removed first. moveImageCommand is added and removed only on devices without a
     * keyboard.
     */
    private void updateCommands() {
        // Removing a command the canvas does not have is wrapped in try so a failing removal does
        // not block adding the new set.
        if (overlayVisible && autoDetect) {
            try {
                removeCommand(AppController.doneCommand);
                removeCommand(AppController.zoomInCommand);
                removeCommand(AppController.zoomOutCommand);
                removeCommand(AppController.keysCommand);
                removeCommand(AppController.backCommand);
            } catch (Throwable e) {
            }
            addCommand(AppController.backCommand);
            addCommand(AppController.translateCommand);
            addCommand(AppController.helpMeCommand);
            addCommand(AppController.zoomInCommand);
            addCommand(AppController.zoomOutCommand);
            addCommand(AppController.editCommand);
            if (!Settings.hasKeyboard)
                addCommand(AppController.moveImageCommand);
            addCommand(AppController.closeCommand);
            addCommand(AppController.keysCommand);
        } else {
            try {
                removeCommand(AppController.translateCommand);
                removeCommand(AppController.helpMeCommand);
                removeCommand(AppController.editCommand);
                removeCommand(AppController.backCommand);
                removeCommand(AppController.closeCommand);
                removeCommand(AppController.keysCommand);
                removeCommand(AppController.zoomInCommand);
                removeCommand(AppController.zoomOutCommand);
                if (!Settings.hasKeyboard) removeCommand(AppController.moveImageCommand);
            } catch (Throwable e) {
            }
            addCommand(AppController.doneCommand);
            addCommand(AppController.keysCommand);
        }
    }

    /**
     * A null source only stores null and leaves the view untouched. Example: a 640x480 source gets
     * center (320, 240) and zoom 2, so the preview shows the central 320x240 window before
     * detection runs.
     */
    public final void setSource(DataSink s) {
        source = s;
        if (source != null) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            viewX = 0;
            viewY = 0;

            centerX = source.width / 2;
            centerY = source.height / 2;
            zoom = 2;
            autoDetect = true;
            overlayVisible = true;

            rescalePreview();

            // Passing true lets detection switch to border editing when it finds nothing.
            detectCubes(true);
        }
    }

    /**
     * Draws in layers: white background, preview, binary image in dev mode, green region boxes,
     * the clamped red view border, then the debug grids.
     */
    public void paint(final Graphics g) {
        try {
            g.setColor(0x00ffffff);
            g.fillRect(0, 0, getWidth(), getHeight());

            // The move methods compute previewX the same way, so the view limits match where the
            // preview is drawn.
            if (preview != null) {
                // draw image at top-center position
                g.drawImage(preview, getWidth() / 2, PADDING, Graphics.TOP | Graphics.HCENTER);
            }

            if (processed != null) {
                if (AppController.devMode && showBinary) {
                    // draw black & white binary image
                    g.drawImage(processed, viewX, viewY, Graphics.TOP | Graphics.LEFT);
                }

                for (int i = 0; i < regions.size(); i++) {
                    Cube r = (Cube) regions.elementAt(i);
                    g.setColor(0x0000ff00);
                    // Region coordinates are relative to the processed image, which starts at the
                    // view origin; the 1-pixel inset keeps the box inside the bounds.
                    g.drawRect(viewX + r.x + 1, viewY + r.y + 1, r.width - 2, r.height - 2);
                }
            }

            // Clamping happens here, so the view rectangle is forced back inside the canvas before
            // it is drawn. Example: canvas 240 wide, viewX 20, viewWidth 230 gives 250 > 240, so
            // viewX becomes 10.
            if (viewWidth != getWidth() || viewHeight != getHeight()) {
                // re-position view area
                if (viewX < PADDING) viewX = PADDING;
                if (viewWidth < stepX) viewWidth = stepX;
                if (viewX + viewWidth > getWidth() - PADDING)
                    viewX = getWidth() - viewWidth - PADDING;

                if (viewY < PADDING) viewY = PADDING;
                if (viewHeight < stepX) viewHeight = stepX;
                if (viewY + viewHeight > getHeight() - PADDING)
                    viewY = getHeight() - viewHeight - PADDING;

                // draw view area
                g.setColor(0x00ff0000);
                g.drawRect(viewX, viewY, viewWidth, viewHeight);
            }

            if (Settings.hasKeyboard) {
                // look up the hint text for the current state
                if (!overlayVisible) {
                    Strings.translate(StringKeys.BORDER_HINT);
                } else if (processed != null) {
                    Strings.translate(StringKeys.OVERLAY_HINT);
                }
            }
            g.setColor(0x00ff0000);

            // Set by the star key in dev mode. Tiles are 32 pixels on a 34-pixel pitch, laid left
            // to right then down; with a 240-pixel canvas, tile 8 lands at (0, 34).
            if (refreshPending) {
                // displaying cube grid for debug
                if (regions != null && AppController.devMode) {
                    buildCubeGrids();
                    for (int j = 0; j < regions.size(); j++) {
                        int[] pixels = ((Cube) regions.elementAt(j)).pixels;
                        g.drawImage(Image.createRGBImage(pixels, 32, 32, false), (j * 34) % getWidth() / 34 * 34, j * 34 / getWidth() * 34, Graphics.TOP | Graphics.LEFT);
                    }
                    // Cleared after one drawing, so each star press builds and draws the grids for
                    // a single paint.
                    refreshPending = false;
                    System.gc();
                }
            }

        } catch (Throwable e) {
            // Resetting mode stops the run loop from repeating the action that failed.
            mode = 0;
            Log.error(e);
            AppController.handleException(e);
        }
    }

    /**
     * Locks on regions because the step is written by both the run thread and keyReleased.
     */
    private void setStep(int step) {
        synchronized (regions) {
            stepX = step;
            stepY = step;
        }
    }

    /**
     * Polls every 50 ms. The first step of a key press is done by keyPressed itself; repeats start
     * only after the key has been held for more than 300 ms.
     */
    public void run() {
        while (running) {
            try {
                if (mode > 0) {
                    // incrementally panning
                    long delay = System.currentTimeMillis() - lastKeyTime;
                    if (delay > 300) {
                        // The step grows with hold time and never shrinks here: 2 after 1.5 s, 6
                        // after 3 s, 18 after 5 s. At about 20 passes a second, a 5 s hold moves
                        // 18 pixels per pass.
                        if (delay > 5000 && stepX < 18) {
                            setStep(18);
                        } else if (delay > 3000 && stepX < 6) {
                            setStep(6);
                        } else if (delay > 1500 && stepX < 2) {
                            setStep(2);
                        }
                        // Even modes move the view rectangle; odd modes pan the preview over the
                        // source.
                        if (mode == 2) {
                            moveUp();
                        } else if (mode == 4) {
                            moveLeft();
                        } else if (mode == 6) {
                            moveRight();
                        } else if (mode == 8) {
                            moveDown();
                        } else if (mode == 1) {
                            panUp();
                        } else if (mode == 3) {
                            panLeft();
                        } else if (mode == 5) {
                            panRight();
                        } else if (mode == 7) {
                            panDown();
                        }
                    }
                }
                Thread.sleep(50);
            } catch (Throwable e) {
                Log.error(e);
                // Any failure, including an interrupted sleep, ends the loop rather than retrying.
                break;
            }
        }
        Log.info("clip run over!");
    }

    /**
     * With the overlay on, detection reruns only if processed was cleared or both view sides
     * differ from the canvas; with it off, clearing processed hides the region boxes.
     */
    private void refreshOverlay() {
        try {
            if (overlayVisible) {
                // detect cubes and display overlay
                if (processed == null ||
                        (viewWidth != getWidth() && viewHeight != getHeight())) {
                    detectCubes(false);
                }
            } else {
                // hide overlay view border
                processed = null;
            }
        } catch (Throwable e) {
            mode = 0;
            Log.error(e);
            AppController.handleException(e);
        }
        repaint();
    }

    /**
     * On entering border mode with the view covering the whole canvas, the view is inset so there
     * is a border to adjust; a 240x320 canvas gives a 230x280 view at (5, 20).
     */
    private void toggleOverlay() {
        overlayVisible = !overlayVisible;
        if (!overlayVisible) {
            if (viewWidth == getWidth() && viewHeight == getHeight()) {
                viewWidth = getWidth() - 10;
                viewHeight = getHeight() - 40;
                viewX = 5;
                viewY = 20;
            }
            processed = null;
        }
        updateCommands();
        repaint();
    }

    /**
     * Clearing processed removes the current boxes until detection runs again.
     */
    private void toggleAutoDetect() {
        autoDetect = !autoDetect;
        processed = null;
        updateCommands();
        repaint();
    }

    /**
     * In border mode this grows the rectangle on both sides: the left edge moves left by a step
     * and the width grows by two steps. In overlay mode it shifts the rectangle left. Either way
     * it stays within the preview.
     */
    private void moveLeft() {
        if (preview == null) return;
        if (viewX == PADDING) return;
        processed = null;
        if (!overlayVisible) {
            // move border
            int previewX = 0;
            if (preview.getWidth() < getWidth()) {
                // The preview is drawn horizontally centered, so this is its left edge on the
                // canvas when it is narrower than the canvas.
                previewX = (getWidth() - preview.getWidth()) / 2;
            }
            if (viewX - previewX - stepX >= PADDING) {
                if (viewX + viewWidth + stepX < previewX + preview.getWidth() - 1) {
                    viewX -= stepX;
                    viewWidth += (stepX << 1);
                }
            }
        } else {
            // move overlay
            int previewX = 0;
            if (preview.getWidth() < getWidth()) {
                previewX = (getWidth() - preview.getWidth()) / 2;
            }
            if (viewX - previewX - stepX >= PADDING) {
                viewX -= stepX;
            }
        }
        repaint();
    }

    /**
     * In border mode this shrinks the rectangle by one step per side, but only while at least one
     * step of width remains. Example: width 100 with step 6 becomes 88, with viewX moved right by
     * 6.
     */
    private void moveRight() {
        if (preview == null) return;
        // Nothing moves while the view spans the full canvas width.
        if (viewWidth == getWidth()) return;
        processed = null;
        if (!overlayVisible) {
            // move border
            if (viewWidth - (stepX << 1) >= stepX) {
                viewWidth -= (stepX << 1);
                viewX += stepX;
            }
        } else {
            // move overlay
            int previewX = 0;
            if (preview.getWidth() < getWidth()) {
                previewX = (getWidth() - preview.getWidth()) / 2;
            }
            if (viewX + viewWidth + stepX < previewX + preview.getWidth() - 1) {
                viewX += stepX;
            }
        }
        repaint();
    }

    /**
     * Vertical counterpart of moveLeft. The preview is drawn at the top, so its height is the
     * lower limit without any offset.
     */
    private void moveUp() {
        if (preview == null) return;
        if (viewY == PADDING) return;
        processed = null;
        if (!overlayVisible) {
            // move border
            if (viewY - stepY >= PADDING) {
                if (viewY + viewHeight + stepY < preview.getHeight() - 1) {
                    viewY -= stepY;
                    viewHeight += (stepY << 1);
                }
            }
        } else {
            // move overlay
            if (viewY - stepY >= PADDING) {
                viewY -= stepY;
            }
        }
        repaint();
    }

    /**
     * Vertical counterpart of moveRight: border mode shrinks the height by two steps, and overlay
     * mode shifts down while the bottom edge stays inside the preview.
     */
    private void moveDown() {
        if (preview == null) return;
        if (viewHeight == getHeight()) return;
        processed = null;
        if (!overlayVisible) {
            // move border
            if (viewHeight - (stepY << 1) >= stepY) {
                viewY += stepY;
                viewHeight -= (stepY << 1);
            }
        } else {
            // move overlay
            if (viewHeight + viewY + stepY < preview.getHeight() - 1) {
                viewY += stepY;
            }
        }
        repaint();
    }

    /**
     * Pans only when zoomed in, keeping the window strictly inside the source. Example: width 640
     * at zoom 2 gives a half window of 160, so with step 1 centerX must stay above 161.
     */
    private void panLeft() {
        if (zoom == 1) return;
        if (source == null || (centerX - stepX - source.width / zoom / 2) <= 0) {
            return;
        }
        processed = null;
        centerX -= stepX;
        // The preview is rebuilt around the new center on every pan step.
        rescalePreview();
        repaint();
    }

    private void panRight() {
        if (zoom == 1) return;
        if (source == null || (centerX + stepX + source.width / zoom / 2) >= source.width) {
            return;
        }
        processed = null;
        centerX += stepX;
        rescalePreview();
        repaint();
    }

    private void panUp() {
        if (zoom == 1) return;
        if (source == null || (centerY - stepY - source.height / zoom / 2) <= 0) {
            return;
        }
        processed = null;
        centerY -= stepY;
        rescalePreview();
        repaint();
    }

    private void panDown() {
        if (zoom == 1) return;
        if (source == null || (centerY + stepY + source.height / zoom / 2) >= source.height) {
            return;
        }
        processed = null;
        centerY += stepY;
        rescalePreview();
        repaint();
    }

    /**
     * Zooming out widens the window, so the center is pulled back to keep it inside the source.
     * Example: width 640 going from zoom 2 to 1.5 gives a half window of about 213, so centerX 180
     * becomes 213; at zoom 1 the center always becomes the middle.
     */
    private void zoomOut() {
        if (zoom > 1) {
            zoom -= 0.5;
            if (centerX - source.width / zoom / 2 <= 0) {
                centerX = (int) (source.width / zoom / 2);
            } else if (centerX + source.width / zoom / 2 >= source.width) {
                centerX = source.width - (int) (source.width / zoom / 2);
            }
            if (centerY - source.height / zoom / 2 <= 0) {
                centerY = (int) (source.height / zoom / 2);
            } else if (centerY + source.height / zoom / 2 >= source.height) {
                centerY = source.height - (int) (source.height / zoom / 2);
            }
            processed = null;
            rescalePreview();
            detectCubes(false);
            repaint();
        }
    }

    /**
     * Zooming in only shrinks the window around the same center, so no clamping is needed; the cap
     * is 2.
     */
    private void zoomIn() {
        if (zoom < 2) {
            zoom += 0.5;
            processed = null;
            rescalePreview();
            detectCubes(false);
            repaint();
        }
    }

    /**
     * A BACK command is matched by its type before any comparison with a specific command.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        Log.info("recieve command: " + command.getLabel());
        if (AppController.isKeyboardLocked()) return;
        if (command.getCommandType() == Command.BACK) {
            // show uplevel menu
            AppController.goBack();
        } else if (command == AppController.closeCommand) {
            AppController.instance.showMainMenu();
        } else if (command == AppController.helpMeCommand) {
            // submit ocr service
            AppController.requestAssistance(ImageUtil.encodeSnapshot(preview), source, -1);
        } else if (command == AppController.translateCommand) {
            // show recognization result page
            AppController.showRecognitionPage(this);
        } else if (command == AppController.keysCommand) {
            showInfo();
        } else if (command == AppController.zoomOutCommand) {
            // zoom out
            zoomOut();
        } else if (command == AppController.zoomInCommand) {
            // zoom in
            zoomIn();
        } else if (command == AppController.editCommand) {
            // toggle overlay
            toggleOverlay();
        } else if (command == AppController.moveImageCommand) {
            // toggle auto detect
            toggleAutoDetect();
        } else if (command == AppController.doneCommand) {
            // switch back to overlay with auto detect, then refresh it
            if (!overlayVisible) {
                toggleOverlay();
            } else if (!autoDetect) {
                toggleAutoDetect();
            }
            refreshOverlay();
        }
    }

    /**
     * The digit keys 2, 4, 6 and 8 always pan. The arrows pan only on devices without a keyboard
     * while auto detect is off; otherwise they move the view rectangle. mode is set so the run
     * thread can repeat the action.
     */
    public void keyPressed(final int keyCode) {
        Log.info("key pressed : " + keyCode);
        if (AppController.isKeyboardLocked()) return;
        final int gameAction = getGameAction(keyCode);
        if (keyCode == Canvas.KEY_NUM0) {
            showInfo();
        } else if (keyCode == Canvas.KEY_NUM5) {
            // toggle overlay or auto detect
            if (autoDetect) {
                toggleOverlay();
            } else {
                toggleAutoDetect();
            }
        } else if (keyCode == Canvas.KEY_NUM4 || (!Settings.hasKeyboard && !autoDetect && gameAction == Canvas.LEFT)) {
            // pan left
            mode = 3;
            panLeft();
        } else if (keyCode == Canvas.KEY_NUM6 || (!Settings.hasKeyboard && !autoDetect && gameAction == Canvas.RIGHT)) {
            // pan right
            mode = 5;
            panRight();
        } else if (keyCode == Canvas.KEY_NUM2 || (!Settings.hasKeyboard && !autoDetect && gameAction == Canvas.UP)) {
            // pan up
            mode = 1;
            panUp();
        } else if (keyCode == Canvas.KEY_NUM8 || (!Settings.hasKeyboard && !autoDetect && gameAction == Canvas.DOWN)) {
            // pan down
            mode = 7;
            panDown();
        } else if (gameAction == Canvas.LEFT) {
            // move left border
            mode = 4;
            moveLeft();
        } else if (gameAction == Canvas.RIGHT) {
            // move right border
            mode = 6;
            moveRight();
        } else if (gameAction == Canvas.UP) {
            // move up border
            mode = 2;
            moveUp();
        } else if (gameAction == Canvas.DOWN) {
            // move down border
            mode = 8;
            moveDown();
        } else if (keyCode == Canvas.KEY_POUND && AppController.devMode) {
            // show debug info
            if (processed != null) {
                // Reads the processed pixels before logging the aspect ratio and opening the log
                // screen.
                int[] imgRGB = new int[processed.getWidth()*processed.getHeight()];
                processed.getRGB(imgRGB, 0, processed.getWidth(), 0, 0, processed.getWidth(), processed.getHeight());
                double adjustWHRatio = ratioY/ratioX;
                Log.debug("adjustWHRatio: "+adjustWHRatio);
            }
            AppController.showLogs();
        } else if (keyCode == Canvas.KEY_STAR && AppController.devMode) {
            // toggle binary image display
            showBinary = !showBinary;
            // Flips together with showBinary, so the debug grids are drawn on the next paint after
            // the binary view is turned on.
            refreshPending = !refreshPending;
            repaint();
        } else if (keyCode == Canvas.KEY_NUM1 && overlayVisible) {
            zoomIn();
        } else if (keyCode == Canvas.KEY_NUM3 && overlayVisible) {
            zoomOut();
        }
        // Only directional keys set mode, so only they start the hold timer that the run loop
        // compares against.
        if (mode > 0) {
            lastKeyTime = System.currentTimeMillis();
        }
    }

    /**
     * mode and step are reset before the lock check, so repeating stops even while the keyboard is
     * locked.
     */
    public void keyReleased(final int keyCode) {
        mode = 0;
        setStep(1);

        if (AppController.isKeyboardLocked()) return;

        final int gameAction = getGameAction(keyCode);

        // Only keys that can change the view or zoom, plus key 5, trigger another detection on
        // release.
        if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 ||
                gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 ||
                gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2 ||
                gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 ||
                keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM5) {
            // detect cubes and display overlay
            if (autoDetect) {
                refreshOverlay();
            }
        }
    }

    /**
     * The preview crop is binarized and grouped into blobs. If nothing is found, the mask is
     * inverted and grouped again, which lets light blocks on a dark background be found too.
     */
    private void detectCubes(boolean rotate) {
        long ts1 = System.currentTimeMillis();
        regions.removeAllElements();
        // cut image
        processed = ImageUtil.cropImage(preview, viewX, viewY, viewWidth, viewHeight);

        // convert to binary
        int processedWidth = processed.getWidth();
        int processedHeight = processed.getHeight();
        double adjustWHRatio = ratioY/ratioX;

        ImageLuminanceSource source = new ImageLuminanceSource(processed);
        Binarizer binarizer = new Binarizer(source);
        BinaryBitmap bitmap = new BinaryBitmap(binarizer);
        int[] imgRGB = ImageUtil.bitmapToPixels(bitmap);
        long ts2 = System.currentTimeMillis();

        Log.debug("create binary image takes: " + (ts2 - ts1) + "ms");

        // segment block
        Vector group;
        if ((group = BlobGrouper.groupBlobs(imgRGB, processedWidth, processedHeight, adjustWHRatio)) != null && group.size() > 0) {
            // segment block OK
            Log.info("find " + group.size() + " cubes");

            regions.removeAllElements();
            for (int i = 0; i < group.size(); i++) {
                SegmentGroup segmentGroup =  (SegmentGroup) group.elementAt(i);

                Rect rect = segmentGroup.getBounds();
                // Keeps blobs at least a tenth of the canvas width or height; on a 240x320 canvas
                // that means at least 24 wide or 32 tall.
                if (rect.getWidth() * 10 >= getWidth()
                        || rect.getHeight() * 10 >= getHeight()) {
                    Cube r = new Cube(rect.left, rect.top, rect.right - 1, rect.bottom - 1);

                    regions.addElement(r);
                }
            }
        } else {
            Log.info("reverse and try again");
            // reverse and try again
            imgRGB = ImageUtil.invertMask(imgRGB);
            if ((group = BlobGrouper.groupBlobs(imgRGB, processedWidth, processedHeight, adjustWHRatio)) != null && group.size() > 0) {
                regions.removeAllElements();
                for (int i = 0; i < group.size(); i++) {
                    SegmentGroup g = (SegmentGroup) group.elementAt(i);

                    Rect rect = g.getBounds();
                    if (rect.getWidth() * 10 >= getWidth()
                        || rect.getHeight() * 10 >= getHeight()) {
                        Cube r = new Cube(rect.left, rect.top, rect.right - 1, rect.bottom - 1);

                        regions.addElement(r);
                    }
                }
            }
        }

        // The binary mask, inverted if the second pass ran, replaces the crop, so paint and
        // buildCubeGrids read black and white pixels.
        processed = Image.createRGBImage(imgRGB, processedWidth, processedHeight, false);

        // group holds the last attempt; only the call from setSource passes true, switching to
        // border editing when both passes find nothing.
        if ((group == null || group.size() == 0) && rotate) {
            toggleOverlay();
        }
        System.gc();
        long ts3 = System.currentTimeMillis();
        Log.debug("find cubes takes: " + (ts3 - ts2) + "ms");
    }

    /**
     * Crops a zw by zh window centered on the current center and scales it to the canvas. Example:
     * 640x480 at zoom 2 crops 320x240, and a 240-wide preview gives ratioX of about 1.33.
     */
    private void rescalePreview() {
        long ts1 = System.currentTimeMillis();
        int zw = (int) (source.width / zoom);
        int zh = (int) (source.height / zoom);
        // cut image based on current zoom
        preview = ImageUtil.pixelate(ImageUtil.cropImage(source.image, centerX - zw / 2, centerY - zh / 2, zw, zh), getWidth(), getHeight());
        Log.logMemory("scale image to display");
        ratioX = (double) source.width / (double) preview.getWidth() / zoom;
        ratioY = (double) source.height / (double) preview.getHeight() / zoom;
        long ts2 = System.currentTimeMillis();
        Log.debug("create display image takes: " + (ts2 - ts1) + "ms");
    }

    public final byte[] getPreviewBytes() {
        return ImageUtil.encodeSnapshot(preview);
    }

    /**
     * Requires processed from detectCubes. Each region is copied out of the binary image and
     * reduced to 32x32. When black is more than a third of its pixels the region is downsampled;
     * otherwise a cell is black if any pixel it covers is not white. Each mask is written as hex
     * into imageData.
     */
    public final void buildCubeGrids() {
        if (processed == null) {
            return;
        }

        int imgWidth = processed.getWidth();
        int imgHeight = processed.getHeight();

        int[] imgPixels = new int[imgWidth * imgHeight];
        processed.getRGB(imgPixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        int blackCount,
                whiteCount;
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < this.regions.size(); i++) {
            blackCount = 0;
            whiteCount = 0;

            // copy region
            Cube region = (Cube) this.regions.elementAt(i);

            int rgbWidth = processed.getWidth(),
                    cropX = region.x,
                    cropY = region.y,
                    cropWidth = region.width,
                    cropHeight = region.height,
                    srcWidth = cropWidth,
                    srcHeight = cropHeight;
            int[] croppedRGB = new int[srcWidth * srcHeight];
            for (int j = 0; j < croppedRGB.length; j++) {
                // Index j maps to row j / srcWidth and column j % srcWidth, offset by the region
                // origin in the full image.
                croppedRGB[j] = imgPixels[(j / srcWidth + cropY) * rgbWidth + j % srcWidth + cropX];
            }

            for (int j = 0; j < croppedRGB.length; j++) {
                if (croppedRGB[j] == 0xff000000) {
                    blackCount++;
                } else {
                    whiteCount++;
                }
            }

            // whiteCount / 2 makes this true when black covers over a third of the region; for
            // example, 34 black against 66 white gives 34 > 33.
            if (blackCount > whiteCount / 2) {
                // mostly black: downsample the copied pixels
                region.pixels = ImageUtil.downsample32(croppedRGB, region.width, region.height, 32, 32);
            } else {
                // otherwise a cell is black if any covered pixel is not white
                int[] img = imgPixels;
                rgbWidth = processed.getWidth();
                cropX = region.x;
                cropY = region.y;
                cropWidth = region.width;
                cropHeight = region.height;
                final int dstWidth = 32,
                        dstHeight = 32;
                srcWidth = cropWidth;
                srcHeight = cropHeight;
                int state;
                double cellWidth,
                        cellHeight;

                // Cells are fractional. Example: a 64x48 region gives cells 2 by 1.5, so row 1
                // spans source rows 1 to 2, and neighbouring rows share a source row when a
                // boundary falls mid-pixel.
                cellWidth = (double) srcWidth / (double) dstWidth;
                cellHeight = (double) srcHeight / (double) dstHeight;
                int[] cropped = new int[dstWidth * dstHeight];
                double fromH = 0,
                        fromW;
                int pixel;
                for (int h = 0; h < dstHeight; h++) {
                    double nextFromH = fromH + cellHeight;
                    int fromRowStart = (int) fromH;
                    int fromRowEnd = (int) Math.ceil(nextFromH);
                    fromW = 0;
                    for (int w = 0; w < dstWidth; w++) {
                        // 1 if black foreground
                        state = 0;

                        double nextFromW = fromW + cellWidth;
                        int fromColStart = (int) fromW;
                        int fromColEnd = (int) Math.ceil(nextFromW);

                        for (int y = fromRowStart; y < fromRowEnd; y++) {
                            // Rounding up with ceil can run past the region edge, so those rows
                            // and columns are skipped.
                            if (y >= srcHeight) {
                                continue;
                            }
                            for (int x = fromColStart; x < fromColEnd; x++) {
                                if (x >= srcWidth) {
                                    continue;
                                }
                                pixel = img[(cropY + y) * rgbWidth + cropX + x];
                                if (pixel != 0xffffffff) {
                                    state = 1;
                                }
                            }
                        }
                        if (state == 1) {
                            // black
                            cropped[(h << 5) + w] = 0xff000000;
                        } else {
                            // white
                            cropped[(h << 5) + w] = 0xffffffff;
                        }
                        fromW = nextFromW;
                    }
                    fromH = nextFromH;
                }

                region.pixels = cropped;
            }
            // Masks are separated by commas in the same order as regions.
            if (i > 0) {
                data.append(',');
            }
            data.append(ImageUtil.toHexMask(region.pixels));
        }
        imageData = data.toString();
    }

    /**
     * Logs the progress and repaints; the result screen handles the outcome.
     */
    public final void onTranslating() {
        Log.info("translating...");
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Dev mode flags flipped by the star key: one shows the binary image, the other requests a
     * single drawing of the grids.
     */
    private boolean showBinary = false;
    private boolean refreshPending = false;

    /**
     * Keyboard devices get help chosen only by overlay state; other devices choose by overlay and
     * auto detect together, and the three branches cover every state.
     */
    private void showInfo() {
        if (Settings.hasKeyboard && overlayVisible) {
            AppController.showMessages(Strings.translate(StringKeys.HELP_TITLE), Strings.translateArray(StringKeys.HELP_KEYBOARD_OVERLAY));
        } else if (Settings.hasKeyboard && !overlayVisible) {
            AppController.showMessages(Strings.translate(StringKeys.HELP_TITLE), Strings.translateArray(StringKeys.HELP_KEYBOARD_BORDER));
        } else if (overlayVisible && autoDetect) {
            AppController.showMessages(Strings.translate(StringKeys.HELP_TITLE), Strings.translateArray(StringKeys.HELP_AUTO_DETECT));
        } else if (!overlayVisible) {
            AppController.showMessages(Strings.translate(StringKeys.HELP_TITLE), Strings.translateArray(StringKeys.HELP_BORDER));
        } else if (!autoDetect) {
            AppController.showMessages(Strings.translate(StringKeys.HELP_TITLE), Strings.translateArray(StringKeys.HELP_MANUAL));
        }
    }
}
