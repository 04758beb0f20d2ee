package com.dalrino.j2me;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AnimationFrame;
import unnamed.SegmentGroup;
import unnamed.GifEncoder;
import unnamed.JpegEncoder;
import unnamed.DataSink;
import unnamed.SnapshotProcessor;
import unnamed.SubImage;

/**
 * <code>PreviewCanvas</code> is a canvas that shows the preview result of the
 * translator.
 */
public class PreviewCanvas extends Canvas implements Runnable, CommandListener {

	/**
	 * the subimage source
	 */
	public DataSink source;
	/**
	 * preview image of the snapshot
	 */
	private Image previewImage = null;

	/**
	 * center x of the displayed area in the source
	 */
	private int centerX = 0;
	/**
	 * center y of the displayed area in the source
	 */
	private int centerY = 0;
	/**
	 * current zoom
	 */
	private double zoom = 1.0;

	/**
	 * nearly-cropped image produced by cube analyzing algorithms
	 */
	private Image resultImage = null;
	/**
	 * reverse state of the binary result image
	 */
	private int reverseState = 0;

	/**
	 * ratio from source pixels to preview pixels
	 */
	private double ratioWidth, ratioHeight;

	/**
	 * current cropping area
	 */
	private int cropX, cropY, cropWidth, cropHeight;
	/**
	 * whether crop area should keep same as before or user custom it
	 */
	private boolean aspectLocked = true;
	/**
	 * false while the user resizes the crop rectangle
	 */
	private boolean cropMode = true;

	/**
	 * whether the canvas is shown and the worker thread runs
	 */
	private boolean running = false;
	/**
	 * controller thread
	 */
	private Thread worker = null;
	/**
	 * the runner mode: 0 stop, odd values pan the view (1 up, 3 left, 5 right,
	 * 7 down), even values move the crop area (2 up, 4 left, 6 right, 8 down)
	 */
	private int mode = 0;
	/**
	 * How much pixel horizontal to move
	 */
	private static int moveStepX = 1;
	/**
	 * How much pixel vertical to move
	 */
	private static int moveStepY = 1;
	/**
	 * timer's last hit
	 */
	private long lastKeyTime;

	/**
	 * recognized cube rects
	 */
	public Vector cubes = new Vector(0, 1);

	/**
	 * whether to show result after thresholding
	 */
	private boolean showOutline = false;

	/**
	 * whether cube images should be built and drawn on the next paint
	 */
	private boolean needsCubeImages = false;

	/**
	 * Initialize canvas ready for showing the snapshot
	 */
	public PreviewCanvas() {
		super();

		new Cube();

		this.setCommandListener(this);
		this.updateCommands();
	}

	/**
	 * show up the canvas and start the looping thread.
	 */
	protected void showNotify() {

		super.showNotify();
		// start worker thread
		running = true;
		// A new worker starts on every show. hideNotify stops and joins the previous one, so only
		// one loop moves the view at a time.
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * hide the canvas and stop the looping thread.
	 */
	protected void hideNotify() {

		super.hideNotify();
		// stop worker thread
		running = false;
		try {
			// This waits until run() sees running as false. Each loop pass sleeps 50 ms, so the
			// wait is about one tick plus any move in progress.
			worker.join();
		} catch (Throwable e) {
		}
		worker = null;
	}

	/**
	 * update commands on startup
	 */
	private void updateCommands() {
		// A settled, locked crop gets the full result command set. Resizing or unlocked aspect
		// gets only open and info.
		if (this.cropMode && this.aspectLocked) {
			try {
				this.removeCommand(AppController.doneCommand);
				this.removeCommand(AppController.zoomInCommand);
				this.removeCommand(AppController.zoomOutCommand);
				this.removeCommand(AppController.keysCommand);
				this.removeCommand(AppController.backCommand);
			} catch (Throwable e) {
			}
			this.addCommand(AppController.backCommand);
			this.addCommand(AppController.translateCommand);
			this.addCommand(AppController.zoomInCommand);
			this.addCommand(AppController.zoomOutCommand);
			this.addCommand(AppController.editCommand);
			// Without a keypad this menu entry leads to toggleAspectLock. Keypad devices reach it
			// through key 5.
			if (!unnamed.Settings.hasKeyboard)
				this.addCommand(AppController.moveImageCommand);
			this.addCommand(AppController.closeCommand);
			this.addCommand(AppController.keysCommand);
		} else {
			try {
				this.removeCommand(AppController.translateCommand);
				this.removeCommand(AppController.editCommand);
				this.removeCommand(AppController.backCommand);
				this.removeCommand(AppController.closeCommand);
				this.removeCommand(AppController.keysCommand);
				this.removeCommand(AppController.zoomInCommand);
				this.removeCommand(AppController.zoomOutCommand);
				if (!unnamed.Settings.hasKeyboard)
					this.removeCommand(AppController.moveImageCommand);
			} catch (Throwable e) {
			}
			this.addCommand(AppController.doneCommand);
			this.addCommand(AppController.keysCommand);
		}
	}

	/**
	 * Set subimage where recognition will operate on
	 * 
	 * @param image
	 *            subimage
	 */
	public final void setSource(DataSink image) {

		this.source = image;

		if (this.source != null) {
			// A crop window the size of the canvas means no crop. paint draws the red frame only
			// when the size differs.
			this.cropWidth = this.getWidth();
			this.cropHeight = this.getHeight();
			this.cropX = 0;
			this.cropY = 0;
			this.centerX = this.source.width / 2;
			this.centerY = this.source.height / 2;
			// This is the largest zoom; zoomIn stops at 2.0.
			this.zoom = 2.0;

			this.aspectLocked = true;
			this.cropMode = true;
			// This must run before detectCubes, which reads previewImage and the ratios set here.
			this.updateDisplayImage();
			this.detectCubes(true);
		}
	}

	/**
	 * Paint the cropping canvas on the phone screen
	 * 
	 * @param gc
	 *            graphics on the screen
	 */
	public void paint(Graphics gc) {

		try {
			// fill background
			gc.setColor(0xffffff);
			gc.fillRect(0, 0, this.getWidth(), this.getHeight());

			// draw preview image in front
			if (this.previewImage != null) {
				gc.drawImage(this.previewImage, this.getWidth() / 2, 0,
						Graphics.HCENTER | Graphics.TOP);
			}

			if (this.resultImage != null) {
				if (AppController.devMode && this.showOutline) {
					// The thresholded image covers only the crop area, so it is drawn at the crop
					// origin.
					gc.drawImage(this.resultImage, this.cropX, this.cropY,
							Graphics.LEFT | Graphics.TOP);
				}
				// draw bondaries blocks
				for (int i = 0; i < this.cubes.size(); i++) {
					Cube cube = (Cube) this.cubes.elementAt(i);
					gc.setColor(0xff00ff00);
					// Cube rectangles are relative to the crop origin and drawn inset by one pixel
					// on every side.
					gc.drawRect(this.cropX + cube.x + 1, this.cropY + cube.y
							+ 1, cube.width - 2, cube.height - 2);
				}
			}

			// draw cropping window
			if (this.cropWidth != this.getWidth()
					|| this.cropHeight != this.getHeight()) {
				// fix position of the rectangle
				if (this.cropX < 0) {
					this.cropX = 0;
				}
				if (this.cropWidth < PreviewCanvas.moveStepX) {
					this.cropWidth = PreviewCanvas.moveStepX;
				}
				if (this.cropX + this.cropWidth > this.getWidth()) {
					this.cropX = this.getWidth() - this.cropWidth;
				}
				if (this.cropY < 0) {
					this.cropY = 0;
				}
				if (this.cropHeight < PreviewCanvas.moveStepX) {
					this.cropHeight = PreviewCanvas.moveStepX;
				}
				if (this.cropY + this.cropHeight > this.getHeight()) {
					this.cropY = this.getHeight() - this.cropHeight;
				}

				gc.setColor(0xff0000);
				gc
						.drawRect(this.cropX, this.cropY, this.cropWidth,
								this.cropHeight);
			}

			if (unnamed.Settings.hasKeyboard) {
				if (!this.cropMode) {
					Localizer.getString(MessageKeys.helpClipConfirm);
				} else if (this.resultImage != null) {
					Localizer.getString(MessageKeys.helpClipReset);
				}
			}
			gc.setColor(0xff0000);

			if (AppController.devMode && this.cubes != null
					&& this.needsCubeImages) {
				// extract cube images
				this.buildCubeImages();

				// images
				for (int i = 0; i < this.cubes.size(); i++) {
					Cube cube = (Cube) this.cubes.elementAt(i);
					// cube.pixels must hold 32x32 ints, as filled by buildCubeImages.
					Image image = Image.createRGBImage(cube.pixels, 32, 32,
							false);
					// Tiles are 34 px apart (32 plus a 2 px gap) and wrap by canvas width. With
					// width 240, tile 8 sits at (0, 34).
					gc.drawImage(image, (i * (32 + 2)) % this.getWidth()
							/ (32 + 2) * (32 + 2), (i * (32 + 2))
							/ this.getWidth() * (32 + 2), Graphics.LEFT
							| Graphics.TOP);
				}
				// Cleared so the heavy extraction runs once per star press, not on every repaint.
				this.needsCubeImages = false;
				System.gc();
			}
		} catch (Throwable th) {
			// Stops any held-key movement so the worker does not keep repeating a failing move.
			this.mode = 0;
			unnamed.Log.error(th);
			AppController.handleException(th);
		}
	}

	/**
	 * Change atomic move step
	 * 
	 * @param step
	 *            the pixels that consist a move
	 */
	private void setMoveStep(int step) {
		synchronized (this.cubes) {
			// Both steps always hold the same value. Code that uses moveStepX for vertical limits
			// sees the same number.
			moveStepX = step;
			moveStepY = step;
		}
	}

	/**
	 * Synchronized pan/zoom/crop operations on a loop. This run method should
	 * be run in worker thread.
	 */
	public void run() {
		while (running) {
			try {
				if (this.mode > 0) {
					long now = System.currentTimeMillis();
					long elapsed = now - this.lastKeyTime;
					// keyPressed already made one move. Repeating starts only after 300 ms of
					// holding.
					if (elapsed > 300) {
						// The step only grows while the key is held: 2 after 1.5 s, 6 after 3 s,
						// 18 after 5 s. keyReleased resets it to 1. At step 6 and 50 ms ticks that
						// is about 120 px per second.
						if (elapsed > 5000 && moveStepX < 18) {
							setMoveStep(18);
						} else if (elapsed > 3000 && moveStepX < 6) {
							setMoveStep(6);
						} else if (elapsed > 1500 && moveStepX < 2) {
							setMoveStep(2);
						}
					} else {
						Thread.sleep(50);
						continue;
					}
				}
				if (this.mode == 2) {
					this.moveCropUp();
				} else if (this.mode == 4) {
					this.moveCropLeft();
				} else if (this.mode == 6) {
					this.moveCropRight();
				} else if (this.mode == 8) {
					this.moveCropDown();
				} else if (this.mode == 1) {
					this.panUp();
				} else if (this.mode == 3) {
					this.panLeft();
				} else if (this.mode == 5) {
					this.panRight();
				} else if (this.mode == 7) {
					this.panDown();
				}

				Thread.sleep(50);
				continue;
			} catch (Throwable th) {
				unnamed.Log.error(th);
			}
			// Any exception ends the loop. Movement resumes only after the next showNotify starts
			// a new worker.
			break;
		}
		unnamed.Log.info("clip run over!");
	}

	/**
	 * refresh preview result to reflect latest change
	 */
	private void refreshPreview() {
		try {
			if (this.cropMode) {
				// Detection reruns when there is no result, or when the crop differs from the
				// canvas in both width and height.
				if (this.resultImage == null
						|| (this.cropWidth != this.getWidth() && this.cropHeight != this
								.getHeight())) {
					this.detectCubes(false);
				}
			} else {
				// cropping, show the original bitmap
				this.resultImage = null;
			}
		} catch (Throwable th) {
			this.mode = 0;
			unnamed.Log.error(th);
			AppController.handleException(th);
		}
		this.repaint();
	}

	/**
	 * Switch cropping mode and pan/zoom mode
	 */
	private void toggleCropMode() {
		this.cropMode = !this.cropMode;

		if (!this.cropMode) {
			// purge previously cropped image to zoom mode.
			if (this.cropWidth == this.getWidth()
					&& this.cropHeight == this.getHeight()) {
				// Entering resize mode from a full-canvas crop insets the window by 5 px at the
				// sides and 20 px at top and bottom. A 240x320 canvas gives 230x280 at (5, 20).
				this.cropWidth = this.getWidth() - 10;
				this.cropHeight = this.getHeight() - 40;
				this.cropX = 5;
				this.cropY = 20;
			}
			// Resetting to 0 lets the next detectCubes choose the image polarity again.
			this.reverseState = 0;
			this.resultImage = null;
		}

		this.updateCommands();
		this.repaint();
	}

	/**
	 * lock or unlock aspect ratio for cubes
	 */
	private void toggleAspectLock() {
		this.aspectLocked = !this.aspectLocked;
		this.reverseState = 0;
		this.resultImage = null;

		this.updateCommands();
		this.repaint();
	}

	/**
	 * Move the cropping area to left of the screen
	 */
	private void moveCropLeft() {
		if (this.previewImage == null) {
			// ignore key press
			return;
		}
		if (this.cropX == 0) {
			// ignore key press
			return;
		}
		this.resultImage = null;

		// imageX is the left edge of the preview when it is narrower than the canvas and drawn
		// centred.
		int imageX = this.previewImage.getWidth() < this.getWidth() ? (this
				.getWidth() - this.previewImage.getWidth()) / 2 : 0;
		if (!this.cropMode) {
			if (this.cropX - imageX - PreviewCanvas.moveStepX >= 0
					&& this.cropX + this.cropWidth + PreviewCanvas.moveStepX < imageX
							+ this.previewImage.getWidth() - 1) {
				// In resize mode, left grows the window on both sides by one step each, so its
				// centre stays put.
				this.cropX -= PreviewCanvas.moveStepX;
				this.cropWidth += PreviewCanvas.moveStepX << 1;
			}
		} else {
			if (this.cropX - imageX - PreviewCanvas.moveStepX >= 0) {
				this.cropX -= PreviewCanvas.moveStepX;
			}
		}

		this.repaint();
	}

	/**
	 * Move the cropping area to right of the screen
	 */
	private void moveCropRight() {
		if (this.previewImage == null) {
			// ignore key press
			return;
		}
		// A full-width window cannot move right.
		if (this.cropWidth == this.getWidth()) {
			// ignore key press
			return;
		}
		this.resultImage = null;

		if (!this.cropMode) {
			// Right shrinks the window by a step on each side and keeps the width at least one
			// step. With step 2, width 10 becomes 6 and x moves by 2.
			if (this.cropWidth - (PreviewCanvas.moveStepX << 1) >= PreviewCanvas.moveStepX) {
				this.cropWidth -= PreviewCanvas.moveStepX << 1;
				this.cropX += PreviewCanvas.moveStepX;
			}
		} else {
			int imageX = this.previewImage.getWidth() < this.getWidth() ? (this
					.getWidth() - this.previewImage.getWidth()) / 2 : 0;
			if (this.cropX + this.cropWidth + PreviewCanvas.moveStepX < imageX
					+ this.previewImage.getWidth() - 1) {
				this.cropX += PreviewCanvas.moveStepX;
			}
		}

		this.repaint();
	}

	/**
	 * Move the cropping area to top of the screen
	 */
	private void moveCropUp() {
		if (this.previewImage == null) {
			// ignore key press
			return;
		}
		if (this.cropY == 0) {
			// ignore key press
			return;
		}
		this.resultImage = null;

		if (!this.cropMode) {
			if (this.cropY - PreviewCanvas.moveStepY >= 0
					&& this.cropY + this.cropHeight + PreviewCanvas.moveStepY < this.previewImage
							.getHeight() - 1) {
				this.cropY -= PreviewCanvas.moveStepY;
				// Up grows the window by one step above and one below.
				this.cropHeight += PreviewCanvas.moveStepY << 1;
			}
		} else {
			if (this.cropY - PreviewCanvas.moveStepY >= 0) {
				this.cropY -= PreviewCanvas.moveStepY;
			}
		}

		this.repaint();
	}

	/**
	 * Move the cropping area to bottom of the screen
	 */
	private void moveCropDown() {
		if (this.previewImage == null) {
			// ignore key press
			return;
		}
		if (this.cropHeight == this.getHeight()) {
			// ignore key press
			return;
		}
		this.resultImage = null;

		if (!this.cropMode) {
			if (this.cropHeight - (PreviewCanvas.moveStepY << 1) >= PreviewCanvas.moveStepY) {
				this.cropY += PreviewCanvas.moveStepY;
				// Down shrinks the window by a step at top and bottom, keeping the height at least
				// one step.
				this.cropHeight -= PreviewCanvas.moveStepY << 1;
			}
		} else {
			if (this.cropHeight + this.cropY + PreviewCanvas.moveStepY < this.previewImage.getHeight() - 1) {
				this.cropY += PreviewCanvas.moveStepY;
			}
		}

		this.repaint();
	}

	/**
	 * move display area to left, without regard to cropping mode
	 */
	private void panLeft() {
		// At zoom 1.0 the whole source is visible, so there is nothing to pan. Zoom changes in
		// steps of 0.5, which doubles hold exactly, so this equality test is reliable.
		if (this.zoom != 1.0) {
			// The centre must stay more than half the visible width from the edge. For a 640 px
			// source at zoom 2 the visible width is 320, so centerX must stay above 160 plus the
			// step.
			if (this.source != null
					&& !(this.centerX - PreviewCanvas.moveStepX
							- this.source.width / this.zoom / 2.0 <= 0)) {
				// Clearing the result makes refreshPreview rerun detection when the key is
				// released. Panning itself does not detect.
				this.resultImage = null;
				this.centerX -= PreviewCanvas.moveStepX;
				this.updateDisplayImage();
				this.repaint();
			}
		}
	}

	/**
	 * move display area to right, without regard to cropping mode
	 */
	private void panRight() {
		if (this.zoom != 1.0) {
			if (this.source != null
					&& !(this.centerX + PreviewCanvas.moveStepX
							+ this.source.width / this.zoom / 2.0 >= this.source.width)) {
				this.resultImage = null;
				this.centerX += PreviewCanvas.moveStepX;
				this.updateDisplayImage();
				this.repaint();
			}
		}
	}

	/**
	 * move display area to up, without regard to cropping mode
	 */
	private void panUp() {
		if (this.zoom != 1.0) {
			if (this.source != null
					&& !(this.centerY - PreviewCanvas.moveStepY
							- this.source.height / this.zoom / 2.0 <= 0)) {
				this.resultImage = null;
				this.centerY -= PreviewCanvas.moveStepY;
				this.updateDisplayImage();
				this.repaint();
			}
		}
	}

	/**
	 * move display area down, without regard to cropping mode
	 */
	private void panDown() {
		if (this.zoom != 1.0) {
			if (this.source != null
					&& !(this.centerY + PreviewCanvas.moveStepY
							+ this.source.height / this.zoom / 2.0 >= this.source.height)) {
				this.resultImage = null;
				this.centerY += PreviewCanvas.moveStepY;
				this.updateDisplayImage();
				this.repaint();
			}
		}
	}

	/**
	 * zoom out the preview image, without regard to cropping mode
	 */
	private void zoomOut() {
		if (this.zoom > 1.0) {
			// Zoom takes only the values 1.0, 1.5 and 2.0.
			this.zoom -= 0.5;

			// The visible window grows when zooming out, so the centre is pulled back to keep the
			// window inside the source. For 640 px at zoom 1.5 the half-width is 213.33, so a
			// centerX of 150 becomes 213.
			if (this.centerX - this.source.width / this.zoom / 2.0 <= 0) {
				this.centerX = (int) (this.source.width / this.zoom / 2.0);
			} else if (this.centerX + this.source.width / this.zoom / 2.0 >= this.source.width) {
				this.centerX = this.source.width
						- (int) (this.source.width / this.zoom / 2.0);
			}
			if (this.centerY - this.source.height / this.zoom / 2.0 <= 0) {
				this.centerY = (int) (this.source.height / this.zoom / 2.0);
			} else if (this.centerY + this.source.height / this.zoom / 2.0 >= this.source.height) {
				this.centerY = this.source.height
						- (int) (this.source.height / this.zoom / 2.0);
			}

			this.resultImage = null;

			this.updateDisplayImage();
			this.detectCubes(false);
			this.repaint();
		}
	}

	/**
	 * zoom in the preview image, without regard to cropping mode
	 */
	private void zoomIn() {
		// Zooming in shrinks the window around the same centre, so it stays in bounds without
		// re-clamping.
		if (this.zoom < 2.0) {
			this.zoom += 0.5;
			this.resultImage = null;

			this.updateDisplayImage();
			this.detectCubes(false);
			this.repaint();
		}
	}

	// ///////////////////////////////////
	// event listeners
	// ///////////////////////////////////

	/**
	 * clip canvas overrides command listener
	 * 
	 * @param command
	 *            user action command
	 * @param screen
	 *            command placed display
	 * @see javax.microedition.lcdui.CommandListener
	 */
	public void commandAction(Command command, Displayable screen) {
		unnamed.Log.info("recieve command: " + command.getLabel());

		if (AppController.isKeyboardLocked()) {
			return;
		}

		// Any BACK-type command is handled first, whatever the object.
		if (command.getCommandType() == Command.BACK) {
			AppController.goBack();
		} else if (command == AppController.closeCommand) {
			AppController.instance.showMainMenu();
		} else if (command == AppController.translateCommand) {
			AppController.showCanvas(this.source);
		} else if (command == AppController.keysCommand) {
			this.showHelp();
		} else if (AppController.liteEdition) {
			AppController.showMessage(Localizer
					.getString(MessageKeys.infoLimitedDemo));
		} else if (command == AppController.zoomOutCommand) {
			this.zoomOut();
		} else if (command == AppController.zoomInCommand) {
			this.zoomIn();
		} else if (command == AppController.editCommand) {
			this.toggleCropMode();
		} else if (command == AppController.moveImageCommand) {
			this.toggleAspectLock();
		} else if (command == AppController.doneCommand) {
			// Open first leaves resize mode, otherwise relocks the aspect, then reruns detection.
			if (!cropMode) {
				toggleCropMode();
			} else if (!aspectLocked) {
				toggleAspectLock();
			}
			this.refreshPreview();
		}
	}

	/**
	 * On key press, move and zoom snapshot rectangle frame
	 * 
	 * @param key
	 *            key code
	 */
	public void keyPressed(int key) {
		unnamed.Log.info("key pressed : " + key);

		if (AppController.isKeyboardLocked()) {
			return;
		}

		int gameAction = this.getGameAction(key);
		// Key 0 shows help even in the lite edition.
		if (key == Canvas.KEY_NUM0) {
			this.showHelp();
		} else if (AppController.liteEdition) {
			AppController.showMessage(Localizer
					.getString(MessageKeys.infoLimitedDemo));
		} else if (key == Canvas.KEY_NUM5) {
			if (this.aspectLocked) {
				this.toggleCropMode();
			} else {
				this.toggleAspectLock();
			}
		} else if (key == Canvas.KEY_NUM4
				|| (!unnamed.Settings.hasKeyboard && !aspectLocked && gameAction == Canvas.LEFT)) {
			// 4 or KEY_LEFT
			this.mode = 3;
			this.panLeft();
		} else if (key == Canvas.KEY_NUM6
				|| (!unnamed.Settings.hasKeyboard && !aspectLocked && gameAction == Canvas.RIGHT)) {
			// 6 or KEY_RIGHT
			this.mode = 5;
			this.panRight();
		} else if (key == Canvas.KEY_NUM2
				|| (!unnamed.Settings.hasKeyboard && !aspectLocked && gameAction == Canvas.UP)) {
			// 2 or KEY_UP
			this.mode = 1;
			this.panUp();
		} else if (key == Canvas.KEY_NUM8
				|| (!unnamed.Settings.hasKeyboard && !aspectLocked && gameAction == Canvas.DOWN)) {
			// 8 or KEY_DOWN
			this.mode = 7;
			this.panDown();
		} else if (gameAction == Canvas.LEFT) {
			this.mode = 4;
			this.moveCropLeft();
		} else if (gameAction == Canvas.RIGHT) {
			this.mode = 6;
			this.moveCropRight();
		} else if (gameAction == Canvas.UP) {
			this.mode = 2;
			this.moveCropUp();
		} else if (gameAction == Canvas.DOWN) {
			this.mode = 8;
			this.moveCropDown();
		} else if (key == KEY_POUND && AppController.devMode) {
			if (resultImage != null) {
				// logs
				int width = this.resultImage.getWidth();
				int height = this.resultImage.getHeight();
				int[] pixels = new int[width * height];
				this.resultImage.getRGB(pixels, 0, width, 0, 0, width, height);

				double adjustWHRatio = this.ratioHeight / this.ratioWidth;
				unnamed.Log.debug("adjustWHRatio: " + adjustWHRatio);
			}
			AppController.showLogs();
		} else if (key == KEY_STAR && AppController.devMode) {
			this.showOutline = !this.showOutline;
			// Each star press toggles both the outline and a one-time build of the cube images.
			this.needsCubeImages = !this.needsCubeImages;
			this.repaint();
		}else if (key == KEY_NUM1 && this.cropMode) {
			this.zoomIn();
		} else if (key == KEY_NUM3 && this.cropMode) {
			this.zoomOut();
		}

		// remember when a continuous move started
		if (this.mode > 0) {
			this.lastKeyTime = System.currentTimeMillis();
		}
	}

	// end keyPressed

	/**
	 * On key release, reset key-press timer.
	 * 
	 * @param key
	 *            key code
	 */
	public void keyReleased(int key) {

		// Movement stops and the step resets before the lock and lite checks, so a release always
		// ends repeating.
		this.mode = 0;
		this.setMoveStep(1);

		if (AppController.isKeyboardLocked() || AppController.liteEdition) {
			return;
		}

		int gameAction = this.getGameAction(key);
		if ((gameAction == Canvas.LEFT || key == Canvas.KEY_NUM4
				|| gameAction == Canvas.RIGHT || key == KEY_NUM6
				|| gameAction == Canvas.UP || key == Canvas.KEY_NUM2
				|| gameAction == Canvas.DOWN || key == Canvas.KEY_NUM8
				|| key == KEY_NUM1 || key == KEY_NUM3 || key == Canvas.KEY_NUM5)
				&& this.aspectLocked) {
			// Detection reruns only when the aspect is locked.
			this.refreshPreview();
		}
	}

	/**
	 * Thresholds the cropped preview and collects the bounding rectangles of
	 * the detected cubes.
	 * 
	 * @param firstTry
	 *            whether first invoke of the method.
	 */
	private void detectCubes(boolean firstTry) {

		// reset array to prepare for possible cubes in this image
		this.cubes.removeAllElements();

		AnimationFrame frame;
		if (!AppController.devMode) {
			// equalize histogram first outside dev mode
			Image equalized = SnapshotProcessor
					.equalizeHistogram(this.previewImage);
			// The offset turns canvas crop coordinates into preview-image coordinates, because the
			// preview is drawn horizontally centred.
			frame = SnapshotProcessor.thresholdImage(equalized, this.cropX
					- (this.getWidth() - this.previewImage.getWidth()) / 2,
					this.cropY, this.cropWidth, this.cropHeight);
		} else {
			frame = SnapshotProcessor.thresholdImage(this.previewImage,
					this.cropX
							- (this.getWidth() - this.previewImage.getWidth())
							/ 2, this.cropY, this.cropWidth, this.cropHeight);
		}
		// Polarity is chosen once, while reverseState is 0: -1 for an inverted image, 1
		// otherwise. It stays until a toggle resets it to 0.
		if (this.reverseState == 0 && frame.inverted) {
			this.reverseState = -1;
		} else if (this.reverseState == 0 && !frame.inverted) {
			this.reverseState = 1;
		}
		this.resultImage = frame.image;

		int width = this.resultImage.getWidth();
		int height = this.resultImage.getHeight();
		int[] pixels = new int[width * height];

		this.resultImage.getRGB(pixels, 0, width, 0, 0, width, height);

		// The chosen inversion applies only on the first try. Later calls start from the
		// thresholded polarity.
		if (this.reverseState == -1 && firstTry) {
			pixels = SnapshotProcessor.invertBinary(pixels);
			this.resultImage = Image.createRGBImage(pixels, width, height,
					false);
			unnamed.Log.info("reverse image");
		}

		// This corrects for unequal source-to-preview scaling. A 640x480 source on a 240x320
		// canvas at zoom 2 gives 1.333 and 0.75, so the ratio is 0.5625.
		double adjustWHRatio = this.ratioHeight / this.ratioWidth;
		unnamed.Log.debug("adjustWHRatio: " + adjustWHRatio);

		// identify where possible cubes are located by analyzing the bitmap.
		Vector blobs;
		if ((blobs = unnamed.BlobGrouper.groupBlobs(pixels, width,
				height, adjustWHRatio)) != null && blobs.size() > 0) {

			unnamed.Log.info("find " + blobs.size() + " cubes");

			// get the analysis results.
			this.cubes.removeAllElements();
			for (int i = 0; i < blobs.size(); i++) {
				SegmentGroup shape = (SegmentGroup) blobs.elementAt(i);
				unnamed.Rect rect = shape.getBounds();
				Cube cube = new Cube(rect.left, rect.top, rect.right - 1,
						rect.bottom - 1);
				this.cubes.addElement(cube);
			}
		} else {
			// may not find bounding rects, reverse image
			unnamed.Log.info("reverse and try again");
			// If nothing is found, the inverted bitmap is searched. The result image is replaced
			// only if this retry finds regions.
			pixels = SnapshotProcessor.invertBinary(pixels);
			if ((blobs = unnamed.BlobGrouper.groupBlobs(pixels, width,
					height, adjustWHRatio)) != null && blobs.size() > 0) {

				// get the analysis results.
				this.cubes.removeAllElements();
				for (int i = 0; i < blobs.size(); i++) {
					SegmentGroup shape = (SegmentGroup) blobs.elementAt(i);
					unnamed.Rect rect = shape.getBounds();
					Cube cube = new Cube(rect.left, rect.top, rect.right - 1,
							rect.bottom - 1);
					this.cubes.addElement(cube);
				}

				this.resultImage = Image.createRGBImage(pixels, width, height,
						false);
			}
		}

		// Here blobs is the retry's result whenever the first search failed. A first try with no
		// regions switches to resize mode.
		if ((blobs == null || blobs.size() == 0) && firstTry) {
			// if in cropping, can't find the cubes, switch back to
			// zoom
			this.toggleCropMode();
		}
		System.gc();
	}// end of detectCubes

	/**
	 * Reprocess the camera snapshot according to the pan and zoom parameters.
	 * Resulting preview image should be of the same size as width x height
	 * canvas size.
	 */
	private void updateDisplayImage() {

		long startTime, endTime;
		startTime = System.currentTimeMillis();

		// the subimage source
		int subimageWidth = (int) (this.source.width / this.zoom);
		int subimageHeight = (int) (this.source.height / this.zoom);
		int subimageX = this.centerX - subimageWidth / 2;
		int subimageY = this.centerY - subimageHeight / 2;

		// create a subimage mask around center coords
		SubImage subimage = new SubImage(this.source, subimageX, subimageY,
				subimageWidth, subimageHeight);

		// create a grayscale image of the width and height of the canvas
		int imageWidth = this.getWidth();
		int imageHeight = this.getHeight();
		byte[] pixels = new byte[imageWidth * imageHeight];

		int destinationWidth = imageWidth;
		int destinationHeight = imageHeight;

		int sourceIndex, destinationIndex;
		int sourceWidth = subimage.getWidth();
		int sourceHeight = subimage.getHeight();

		// nearest-neighbour scaling using integer steps and accumulated
		// remainders
		int verticalAjustment = (sourceHeight / destinationHeight)
				* sourceWidth
				- sourceWidth;
		int verticalOver = sourceHeight % destinationHeight;
		int horizontalChunk = sourceWidth / destinationWidth;
		int horizontalOver = sourceWidth % destinationWidth;

		sourceIndex = 0;
		destinationIndex = 0;
		int verticalAccmulate = 0;
		for (int y = destinationHeight; y > 0; --y) {

			int horizontalAccumulate = 0;
			for (int x = destinationWidth; x > 0; --x) {

				pixels[destinationIndex++] = subimage
						.getSample(sourceIndex);

				// Each output pixel advances by the whole chunk, plus one when the remainder
				// reaches the target width. Scaling 320 to 240 gives chunk 1 and remainder 80, so
				// every third pixel skips one source pixel.
				sourceIndex += horizontalChunk;
				horizontalAccumulate += horizontalOver;
				if (horizontalAccumulate >= destinationWidth) {
					horizontalAccumulate -= destinationWidth;
					++sourceIndex;
				}
			}

			// After a row the index has moved about one source row. The adjustment and the extra
			// row set where the next row starts. For 240 rows down to 320, three of every four
			// output rows advance one source row.
			sourceIndex += verticalAjustment;
			verticalAccmulate += verticalOver;
			if (verticalAccmulate >= destinationHeight) {
				verticalAccmulate -= destinationHeight;
				sourceIndex += sourceWidth;
			}
		}
		this.previewImage = SnapshotProcessor.grayBytesToImage(pixels,
				destinationWidth, destinationHeight);
		if (AppController.devMode) {
			this.previewImage = SnapshotProcessor
					.equalizeHistogram(this.previewImage);
		}

		// scale from source pixels to preview pixels
		this.ratioWidth = (double) this.source.width
				/ (double) this.previewImage.getWidth() / this.zoom;
		this.ratioHeight = (double) this.source.height
				/ (double) this.previewImage.getHeight() / this.zoom;

		endTime = System.currentTimeMillis();
		unnamed.Log.info("create display image takes: " + (endTime - startTime)
				+ "ms");
	}// end updateDisplayImage

	/**
	 * Reduce the preview to a 120x120 image and compress it. JPEG is used when
	 * more than 500K of memory is free, GIF otherwise; GIF is also the fallback
	 * when JPEG encoding fails.
	 * 
	 * @return encoded image bytes, or null on error
	 */
	public final byte[] encodeImage() {
		long startTime = System.currentTimeMillis();

		// raw integer pixels ARGB of a 120x120 image
		int[] rawBitmap = new int[120 * 120];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {

			// 120x120
			Image image = SnapshotProcessor.downscaleTo120(this.previewImage,
					120, 120);

			// dump pixels of the resized image
			image.getRGB(rawBitmap, 0, 120, 0, 0, 120, 120);

			long freeKB = unnamed.MemoryInfo.getFreeMemory() / 1024;
			// JPEG is used only with more than 500 KB free. A failed JPEG's bytes are dropped and GIF
			// is written in their place.
			if (freeKB > 500) {
				// use jpeg mode
				JpegEncoder jpgEncoder = new JpegEncoder(120, 120, rawBitmap,
						70);

				try {
					jpgEncoder.encode(out);

					jpgEncoder.release();
				} catch (Throwable th) {
					// try again, to gif mode
					jpgEncoder.release();
					out.reset();
					System.gc();

					GifEncoder gifEncoder = new GifEncoder(120, 120, rawBitmap,
							4, 20);
					gifEncoder.encode(out);
					gifEncoder.reset();
				}
			} else {
				// not enough memory to encode jpeg image, use gif
				// format to save memory.

				GifEncoder gifEncoder = new GifEncoder(120, 120, rawBitmap, 4,
						20);
				gifEncoder.encode(out);
				gifEncoder.reset();
			}

			unnamed.Log.logMemory("raw size: " + rawBitmap.length + "->"
					+ out.size());

			long endTime = System.currentTimeMillis();
			unnamed.Log.info("create image raw takes: " + (endTime - startTime)
					+ "ms");

			return out.toByteArray();
		} catch (Throwable th) {
			unnamed.Log.error(th);
		} finally {
			try {
				out.close();
			} catch (Throwable ex) {
			}
		}
		// Reached only after an exception; the stream is already closed.
		return null;
	}

	/**
	 * calculate cubes from result image and save to pixels.
	 */
	public final void buildCubeImages() {
		// resize and output cube region into array format
		if (this.resultImage == null) {
			return;
		}

		int[] resultBitmap = null;

		int resultWidth = this.resultImage.getWidth();
		int resultHeight = this.resultImage.getHeight();
		resultBitmap = new int[resultWidth * resultHeight];
		this.resultImage.getRGB(resultBitmap, 0, resultWidth, 0, 0, resultWidth,
				resultHeight);

		for (int i = 0; i < this.cubes.size(); i++) {
			Cube cube = (Cube) this.cubes.elementAt(i);

			// determine the cube region
			int cubeX, cubeY, cubeWidth, cubeHeight;
			cubeX = cube.x;
			cubeY = cube.y;
			cubeWidth = cube.width;
			cubeHeight = cube.height;
			// copy image rgb data from big array to small array
			// so that we can perform comparison
			int cubePixels[] = new int[cubeWidth * cubeHeight]; // (cubeWidth *
																// cubeHeight)
																// pixels
			for (int index = 0; index < cubePixels.length; index++) {
				// Maps a cube-local index to the result bitmap: row index / cubeWidth, column
				// index % cubeWidth. The cube must lie inside the result image. With width 10,
				// index 23 is row 2, column 3.
				int k = (index / cubeWidth + cubeY) * resultWidth + index
						% cubeWidth + cubeX;
				cubePixels[index] = resultBitmap[k];
			}

			// choose the sampling method by the share of black pixels
			boolean isRectangle;
			{
				// compare the number of black pixels
				int blacks, whites;
				blacks = whites = 0;
				for (int index = 0; index < cubePixels.length; index++) {
					if (cubePixels[index] == 0xff000000) {
						blacks++;
					} else {
						whites++;
					}
				}

				// Dense means black is more than a third of the pixels. For 100 pixels, 34 black
				// against 66 white is dense.
				isRectangle = blacks > whites / 2;
			}

			// dump pixels according to the cube region data
			int[] bitmap32 = null;
			if (isRectangle) {
				bitmap32 = SnapshotProcessor.sampleTo32(cubePixels, cube.width,
						cube.height, 32, 32);
			} else {
				// source pixel array
				int rawImageWidth = this.resultImage.getWidth();
				int rawImagePixels[] = resultBitmap;
				// cropping region
				int x, y, cropWidth, cropHeight;
				x = cube.x;
				y = cube.y;
				cropWidth = cube.width;
				cropHeight = cube.height;
				// destination sampling dimentions
				int sw, sh;
				sw = sh = 32;

				int dpixels[] = new int[sw * sh];
				// In sparse cubes any non-white pixel turns the whole 32x32 cell black, so thin
				// strokes survive downscaling.
				double xs = (double) cropWidth / (double) sw;
				double ys = (double) cropHeight / (double) sh;
				double yt = 0.0;
				for (int j = 0, h = sh; j < h; j++) {
					double yd = yt;
					yt += ys;
					int iyd = (int) yd;
					// Cell bounds run from the floor of the start to the ceiling of the end, so
					// with a non-integer scale neighbouring cells share a pixel. At width 48 (1.5
					// per cell) cell 1 covers columns 1 and 2.
					int iyt = (int) Math.ceil(yt);
					double xt = 0.0;
					for (int i2 = 0, w = sw; i2 < w; i2++) {
						boolean isBlack = false;
						double xd = xt;
						xt += xs;
						int ixd = (int) xd;
						int ixt = (int) Math.ceil(xt);
						for (int p = iyd, q = iyt; p < q; p++) {
							// These guards keep the rounded-up end from reading past the cube.
							if (p < cropHeight) {
								for (int m = ixd, n = ixt; m < n; m++) {
									if (m < cropWidth) {
										int matrixY = y + p;
										int matrixX = x + m;
										int pixelsIndex = matrixY * rawImageWidth
												+ matrixX;
										if (rawImagePixels[pixelsIndex] != 0xffffffff) {
											isBlack = true;
										}
									}
								}
							}
						}

						if (isBlack) {
							// j << 5 is j * 32, so this is tied to the 32 px width in sw.
							dpixels[(j << 5) + i2] = 0xff000000;
						} else {
							dpixels[(j << 5) + i2] = 0xffffffff;
						}
					}
				}
				bitmap32 = dpixels;
			}

			// by default, Cube images isn't show. In devMode, we show recognized
			// cube images for developers
				cube.pixels = bitmap32;
			
		}
	}

	/**
	 * General useful method to inform the user that some process is underway.
	 * Heavyweight so use sparingly.
	 */
	public final void showTranslating() {
		unnamed.Log.info("translating...");
		this.repaint();
	}

	/**
	 * General method to force repaint of the visible canvas. Heavyweight so use
	 * sparingly.
	 */
	public final void refresh() {
		this.repaint();
	}

	private void showHelp() {
		// Keypad devices get help by mode alone. Others get help by mode and aspect lock.
		if (unnamed.Settings.hasKeyboard && this.cropMode) {
			AppController
					.showMessages(Localizer
							.getString(MessageKeys.titleKeys), Localizer
							.getStrings(MessageKeys.helpClipCanvasSettled));
		} else if (unnamed.Settings.hasKeyboard && !this.cropMode) {
			AppController.showMessages(Localizer
					.getString(MessageKeys.titleKeys), Localizer
					.getStrings(MessageKeys.helpClipCanvasNotSettled));
		} else if (this.cropMode && this.aspectLocked) {
			AppController.showMessages(Localizer
					.getString(MessageKeys.titleKeys), Localizer
					.getStrings(MessageKeys.helpClipCanvasDone));
		} else if (!this.cropMode) {
			AppController.showMessages(Localizer
					.getString(MessageKeys.titleKeys), Localizer
					.getStrings(MessageKeys.helpClipCanvasCrop));
		} else if (!this.aspectLocked) {
			AppController.showMessages(Localizer
					.getString(MessageKeys.titleKeys), Localizer
					.getStrings(MessageKeys.helpClipCanvasImage));
		}
	}
}// end PreviewCanvas
