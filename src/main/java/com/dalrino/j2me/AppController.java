/*
 * Runs a menu-driven MIDP user interface for camera recognition, voice translation, snapshots,
 * blogging, settings and registration, and holds the state these features share. One instance,
 * created by initialize, owns the Display and a stack of Screenable delegates: setDelegate pushes
 * the current screen, popDelegate and goBack return to the previous one, and showMainMenu empties
 * the stack. Many entry points lock the keyboard and append a Task to pendingTasks; init starts a
 * TaskWorker with the controller, and package accessors expose the queue, runner and flags. The
 * static process and submit methods call the server through Decompressor, show results or alerts,
 * and pass responses to handleServerMessage. Their failures leave through rethrow as unchecked
 * throwables, and handleException turns a throwable into an error alert.
 */
package com.dalrino.j2me;

import java.util.Vector;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.AssistRequest;
import unnamed.AssistResponse;
import unnamed.BaseResponse;
import unnamed.BlogRequest;
import unnamed.BlogResponse;
import unnamed.CandidateResponse;
import unnamed.ConfigResponse;
import unnamed.DataSink;
import unnamed.LangRequestBody;
import unnamed.Log;
import unnamed.LookupRequest;
import unnamed.MemoryInfo;
import unnamed.RecognizeRequest;
import unnamed.RegisterRequest;
import unnamed.RegisterResponse;
import unnamed.ResponseParser;
import unnamed.Settings;
import unnamed.ItemListScreen;
import unnamed.TranslateRequest;
import unnamed.TranslateResponse;

/**
 * Nearly all state is reached through the static instance, so every static method here needs
 * initialize to have run first; before that, instance is null.
 */
public final class AppController implements CommandListener {

	private MIDlet midlet;
	private Display display;

	/**
	 * Set only by the first "version" server message; when exitApp finds it set, it runs the
	 * update action instead of destroying the MIDlet.
	 */
	private String newVersion;
	/**
	 * These three vectors remember the values of "text", "image" and "url" server messages already
	 * handled, so each one is acted on once for the life of the controller; nothing here ever
	 * clears them.
	 */
	private Vector shownTexts = new Vector(0, 1);
	private Vector shownImages = new Vector(0, 1);
	private Vector openedUrls = new Vector(0, 1);

	/**
	 * Obtained from Settings.getInstance in init; exitApp releases its player and drops it, and
	 * playVoice uses its class to find bundled sound resources.
	 */
	private Settings session;

	/**
	 * Set true in init just before the worker thread starts and false at the start of exitApp;
	 * other classes read it through isInitialized.
	 */
	private boolean initialized = false;
	/**
	 * Queue shared with the worker thread. enqueueTask adds and notifies while holding this
	 * vector's monitor, so any code that takes tasks off it must hold the same monitor.
	 */
	private Vector pendingTasks = new Vector(0, 1);

	/**
	 * Last recognition shown in detail; showBlogForm needs its first value to be non-empty, and
	 * submitBlog reads that first value as the blog keyword.
	 */
	private StringPair currentResult = null;
	/**
	 * Created lazily by showInputForm around a single LoadingCanvas and reused for every progress
	 * prompt; setDelegate drops it instead of pushing it when it is current.
	 */
	private ImageUtil loadingDelegate = null;

	/**
	 * Earlier screens, newest last. setDelegate pushes onto it, popDelegate pops from it, and
	 * clearDelegateStack empties it together with currentDelegate.
	 */
	private Vector delegateStack = new Vector(0, 1);
	private Screenable currentDelegate = null;
	/**
	 * Fallback image provider for submitBlog when the camera canvas has no source; set through
	 * setImageSource.
	 */
	private SnapshotStore imageSource = null;

	private Thread runner;

	/**
	 * Static and private, so only this class can change it: lockKeyboard sets it, and only
	 * unlockKeyboard and exitApp clear it.
	 */
	private static boolean keyboardLocked = false;

	/**
	 * Exists only during startup: showLoading creates it on first use, and the end of init clears
	 * it and sets it to null, so a later showLoading builds a fresh one.
	 */
	private SplashCanvas loadingScreen;
	/**
	 * Built once and reused; refreshMainMenu sets it to null so the next showMainMenu rebuilds it
	 * with the current language and license.
	 */
	private List mainMenu;

	private boolean busy = false;

	/**
	 * All commands are created by createCommands with labels in the current language.
	 * commandAction and other listeners compare commands by identity, so any screen built before a
	 * language change keeps the old objects.
	 */
	public static Command logCommand = null;
	private static Command helpCommand = null;
	public static Command keysCommand = null;
	private static Command exitCommand = null;
	public static Command backCommand = null;
	public static Command homeCommand = null;
	public static Command cancelCommand = null;
	public static Command closeCommand = null;
	private static Command debugLogCommand = null;
	public static Command translateCommand = null;
	public static Command retranslateCommand = null;
	public static Command retryCommand = null;
	public static Command shareCommand = null;
	public static Command blogCommand = null;
	public static Command sendCommand = null;
	public static Command previewCommand = null;
	public static Command showClipCommand = null;
	public static Command zoomOutCommand = null;
	public static Command zoomInCommand = null;
	public static Command confirmCommand = null;
	private static Command itemCommand = null;
	public static Command reviewCommand = null;
	public static Command moreCommand = null;
	public static Command editCommand = null;
	public static Command moveImageCommand = null;
	public static Command doneCommand = null;
	public static Command registerCommand = null;
	public static Command helpMeCommand = null;
	public static Command emailCommand = null;
	public static Command smsCommand = null;
	public static Command wapCommand = null;
	public static Command importCommand = null;

	/**
	 * Single controller, assigned once by initialize and never reset here.
	 */
	public static AppController instance;
	public static boolean devMode = false;
	public static String appStore = null;
	public static String license = null;

	public static boolean liteEdition = false;

	private AppController() {
	}

	/**
	 * Reads each flag from the application properties first and falls back to a system property
	 * only when that is absent or not "true". For dev_mode and lite only the value "true", in any
	 * case, turns the flag on; any other value leaves it false. The four static flags are read
	 * again on every call, but the controller and its init run only on the first call.
	 */
	public static AppController initialize(MIDlet midlet) {

		String dev = midlet.getAppProperty("dev_mode");
		if ("true".equalsIgnoreCase(dev))
			devMode = true;
		else {
			dev = System.getProperty("dev_mode");
			if ("true".equalsIgnoreCase(dev))
				devMode = true;
		}
		Log.info("dev_mode: " + devMode);

		dev = midlet.getAppProperty("lite");
		if ("true".equalsIgnoreCase(dev))
			liteEdition = true;
		else {
			dev = System.getProperty("lite");
			if ("true".equalsIgnoreCase(dev))
				liteEdition = true;
		}
		Log.info("lite_edition: " + liteEdition);

		appStore = midlet.getAppProperty("appstore");
		if (appStore == null) {
			appStore = System.getProperty("appstore");
		}
		Log.info("appstore: " + appStore);

		license = midlet.getAppProperty("license");
		if (license == null) {
			license = System.getProperty("license");
		}
		Log.info("license: " + license);

		// The instance is assigned before init runs, because init calls static helpers such as
		// showLoading and setDelegate that go through instance.
		if (instance == null) {
			
			instance = new AppController();
			
			instance.init(midlet);
		}

		return instance;
	}

	/**
	 * Shuts the controller down: clears the initialized flag, releases the session player,
	 * ignoring any failure, and drops the runner, result, image source and keyboard lock.
	 */
	public static void exitApp() {

		instance.initialized = false;

		try {
			if (instance.session != null) {
				instance.session.releasePlayer();
				instance.session = null;
			}
		} catch (Throwable ex) {
		}

		instance.runner = null;
		instance.currentResult = null;
		instance.imageSource = null;
		keyboardLocked = false;

		// When a newer version was announced, the update action runs and the method returns
		// without notifyDestroyed. Only when that action throws is the error logged and the MIDlet
		// destroyed.
		if (instance.newVersion != null) {
			try {
				Log.info("found new version: " + instance.newVersion);
				UpdateInstallAction cmd = new UpdateInstallAction();
				cmd.execute();
				return;
			} catch (Throwable ex) {
				Log.error(ex);
			}
		}

		instance.midlet.notifyDestroyed();
	}

	/**
	 * Discards the cached menu so the next build uses the current commands and strings, then shows
	 * it with an empty delegate stack.
	 */
	public static void refreshMainMenu() {
		instance.mainMenu = null;
		instance.showMainMenu();
	}

	/**
	 * Builds the menu on first use, then always clears the delegate stack and pushes the menu, so
	 * it becomes the bottom screen and popping from it exits.
	 */
	public final void showMainMenu() {

		if (this.mainMenu == null) {
			Image[] icons = null;

			try {
				// Heights from 1 to 199 pick the small icon set; zero, a negative height or 200
				// and above pick the large one. Both sets use the same order as the texts below,
				// so each icon lines up with its entry.
				if (Settings.videoHeight > 0 && Settings.videoHeight < 200) {
					if (appStore == null) {
						icons = new Image[] {
								Image.createImage("/camera-s.png"),
								Image.createImage("/voice-s.png"),
								Image.createImage("/snapshots-s.png"),
								Image.createImage("/blogs-s.png"),
								Image.createImage("/settings-s.png"),
								Image.createImage("/demo-s.png"),
								Image.createImage("/register-s.png") };
					} else {
						// With an app store the menu has no blog entry; a positive license count
						// adds the register entry, giving 6 entries, and otherwise there are 5.
						// Without an app store there are 7.
						if (license != null && Integer.parseInt(license) > 0) {
							icons = new Image[] {
									Image.createImage("/camera-s.png"),
									Image.createImage("/voice-s.png"),
									Image.createImage("/snapshots-s.png"),
									Image.createImage("/settings-s.png"),
									Image.createImage("/demo-s.png"),
									Image.createImage("/register-s.png") };
						} else {
							icons = new Image[] {
									Image.createImage("/camera-s.png"),
									Image.createImage("/voice-s.png"),
									Image.createImage("/snapshots-s.png"),
									Image.createImage("/settings-s.png"),
									Image.createImage("/demo-s.png") };
						}
					}

				} else {
					if (appStore == null) {
						icons = new Image[] {
								Image.createImage("/camera.png"),
								Image.createImage("/voice.png"),
								Image.createImage("/snapshots.png"),
								Image.createImage("/blogs.png"),
								Image.createImage("/settings.png"),
								Image.createImage("/demo.png"),
								Image.createImage("/register.png") };
					} else {
						if (license != null && Integer.parseInt(license) > 0) {
							icons = new Image[] {
									Image.createImage("/camera.png"),
									Image.createImage("/voice.png"),
									Image.createImage("/snapshots.png"),
									Image.createImage("/settings.png"),
									Image.createImage("/demo.png"),
									Image.createImage("/register.png") };
						} else {
							icons = new Image[] {
									Image.createImage("/camera.png"),
									Image.createImage("/voice.png"),
									Image.createImage("/snapshots.png"),
									Image.createImage("/settings.png"),
									Image.createImage("/demo.png") };
						}
					}
				}
			} catch (Throwable e) {
				Log.error(e);
			}

			String[] texts = null;

			if (appStore == null) {
				texts = new String[] { Strings.translate(TextKeys.MENU_CAMERA), Strings.translate(TextKeys.MENU_VOICE),
						Strings.translate(TextKeys.MENU_SNAPSHOTS),
						Strings.translate(TextKeys.MENU_BLOGS), Strings.translate(TextKeys.MENU_SETTINGS),
						Strings.translate(TextKeys.MENU_DEMO),
						Strings.translate(TextKeys.MENU_REGISTER), };
			} else {
				if (license != null && Integer.parseInt(license) > 0) {
					texts = new String[] { Strings.translate(TextKeys.MENU_CAMERA),
							Strings.translate(TextKeys.MENU_VOICE), Strings.translate(TextKeys.MENU_SNAPSHOTS),
							Strings.translate(TextKeys.MENU_SETTINGS), Strings.translate(TextKeys.MENU_DEMO),
							Strings.translate(TextKeys.MENU_REGISTER), };
				} else {
					texts = new String[] { Strings.translate(TextKeys.MENU_CAMERA),
							Strings.translate(TextKeys.MENU_VOICE), Strings.translate(TextKeys.MENU_SNAPSHOTS),
							Strings.translate(TextKeys.MENU_SETTINGS), Strings.translate(TextKeys.MENU_DEMO),
					};
				}
			}

			// An IMPLICIT list turns a selection into List.SELECT_COMMAND on this controller,
			// which commandAction routes by the selected index.
			this.mainMenu = new List(Strings.translate(TextKeys.MENU_TITLE), List.IMPLICIT, texts, icons);
			this.mainMenu.addCommand(helpCommand);
			this.mainMenu.addCommand(exitCommand);

			if (devMode) {
				this.mainMenu.addCommand(debugLogCommand);
			}

			this.mainMenu.setCommandListener(this);
		}

		// Clearing first means the previous delegate is not pushed, so back from the menu finds an
		// empty stack.
		clearDelegateStack();
		setDelegate(new ImageUtil(this.mainMenu));
	}

	/**
	 * Any EXIT command closes the app and the debug log command opens the log screen from any
	 * screen that uses this listener. Other commands are acted on only when they come from the
	 * main menu.
	 */
	public final void commandAction(Command c, Displayable d) {

		Log.info("recieve command: " + c.getLabel());

		if (c.getCommandType() == Command.EXIT) {
			exitApp();
			return;
		}
		if (c == debugLogCommand) {
			showLogs();
			return;
		}

		if (d == mainMenu) {
			if (appStore == null) {
				// The index meaning depends on appStore, as in showMainMenu. Index 2 opens the
				// list built by showSnapshotList, and index 4 opens the form built by
				// showSettingsForm.
				switch (mainMenu.getSelectedIndex()) {
				case 0:
					if (c == List.SELECT_COMMAND) {
						showCamera();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_CAMERA), 0);
					}
					break;
				case 1:
					if (c == List.SELECT_COMMAND) {
						showVoiceSearch();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_VOICE), 0);
					}
					break;
				case 2:
					if (c == List.SELECT_COMMAND) {
						showSnapshotList();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_SNAPSHOTS), 0);
					}
					break;
				case 3:
					if (c == List.SELECT_COMMAND) {
						try {
							// Blogs open in the platform browser only for a registered email; the
							// query carries email, screen width and height, and language. Without
							// an email a form with a back command explains that registration is
							// needed.
							if (Settings.email != null && Settings.email.length() > 0) {
								String url;
	
								url = Strings.translate(devMode ? TextKeys.URL_BLOGS_DEV : TextKeys.URL_BLOGS);
								url += "?e=" + Settings.email + "&w=" + Settings.videoWidth + "&h=" + Settings.videoHeight;
								url += "&lang=" + Settings.language;
								openUrl(url);
							} else {
								Form f = new Form(Strings.translate(TextKeys.MENU_BLOGS));
								f.addCommand(backCommand);
								f.setCommandListener(new BackCommandListener());
								f.append(Strings.translate(TextKeys.NOT_REGISTERED));
								setDelegate(new ImageUtil(f));
							}
						} catch (Throwable e) {
							Log.error(e);
						}
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_BLOGS), 0);
					}
					break;
				case 4:
					if (c == List.SELECT_COMMAND) {
						showSettingsForm();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_SETTINGS), 0);
					}
					break;
				case 5:
					if (c == List.SELECT_COMMAND) {
						openDownloadPage();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_DEMO), 0);
					}
					break;
				case 6:
					if (c == List.SELECT_COMMAND) {
						showAccountForm();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_REGISTER), 0);
					}
					break;
				}
			} else {
				// With an app store there is no blog entry, so every later index moves down by
				// one; index 5, the license entry, exists only when the license count is positive.
				switch (mainMenu.getSelectedIndex()) {
				case 0:
					if (c == List.SELECT_COMMAND) {
						showCamera();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_CAMERA), 0);
					}
					break;
				case 1:
					if (c == List.SELECT_COMMAND) {
						showVoiceSearch();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_VOICE), 0);
					}
					break;
				case 2:
					if (c == List.SELECT_COMMAND) {
						showSnapshotList();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_SNAPSHOTS), 0);
					}
					break;
				case 3:
					if (c == List.SELECT_COMMAND) {
						showSettingsForm();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_SETTINGS), 0);
					}
					break;
				case 4:
					if (c == List.SELECT_COMMAND) {
						openDownloadPage();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_DEMO), 0);
					}
					break;
				case 5:
					if (c == List.SELECT_COMMAND) {
						showAccountForm();
					} else if (c == helpCommand) {
						showTitledMessage(Strings.translate(TextKeys.HELP_TITLE), Strings.translate(TextKeys.HELP_LICENSE), 0);
					}
					break;
				}
			}

		}
	}

	/**
	 * Dropping currentDelegate as well means the next setDelegate pushes nothing.
	 */
	public static void clearDelegateStack() {
		instance.currentDelegate = null;
		instance.delegateStack.removeAllElements();
	}

	/**
	 * Recreates every command with a label in the current language. It must run before screens
	 * that add these commands are built, which is why changeLanguage calls it before
	 * refreshMainMenu.
	 */
	private static void createCommands() {

		logCommand = new Command(Strings.translate(TextKeys.CMD_SEND), Command.OK, 0);
		helpCommand = new Command(Strings.translate(TextKeys.CMD_HELP), Command.HELP, 0);
		keysCommand = new Command(Strings.translate(TextKeys.CMD_KEYS), Command.HELP, 0);
		exitCommand = new Command(Strings.translate(TextKeys.CMD_EXIT), Command.EXIT, 0);
		backCommand = new Command(Strings.translate(TextKeys.CMD_BACK), Command.BACK, 0);
		homeCommand = new Command(Strings.translate(TextKeys.CMD_HOME), Command.OK, 0);
		cancelCommand = new Command(Strings.translate(TextKeys.CMD_CANCEL), Command.CANCEL, 0);
		closeCommand = new Command(Strings.translate(TextKeys.CMD_CLOSE), Command.SCREEN, 0);
		new Command(Strings.translate(TextKeys.CMD_LINK), Command.SCREEN, 0);
		debugLogCommand = new Command(Strings.translate(TextKeys.CMD_DEBUG_LOG), Command.SCREEN, 0);
		translateCommand = new Command(Strings.translate(TextKeys.CMD_TRANSLATE), Command.OK, 0);
		retranslateCommand = new Command(Strings.translate(TextKeys.CMD_RETRANSLATE), Command.SCREEN, 0);
		retryCommand = new Command(Strings.translate(TextKeys.CMD_RETRY), Command.OK, 0);
		shareCommand = new Command(Strings.translate(TextKeys.CMD_SHARE), Command.OK, 0);
		blogCommand = new Command(Strings.translate(TextKeys.CMD_BLOG), Command.OK, 0);
		sendCommand = new Command(Strings.translate(TextKeys.CMD_SEND), Command.OK, 0);
		previewCommand = new Command(Strings.translate(TextKeys.CMD_PREVIEW), Command.SCREEN, 0);
		new Command(Strings.translate(TextKeys.CMD_CAPTURE_AGAIN), Command.SCREEN, 0);
		showClipCommand = new Command(Strings.translate(TextKeys.CMD_SHOW_CLIP), Command.OK, 0);
		zoomOutCommand = new Command(Strings.translate(TextKeys.CMD_ZOOM_OUT), Command.SCREEN, 0);
		zoomInCommand = new Command(Strings.translate(TextKeys.CMD_ZOOM_IN), Command.SCREEN, 0);
		confirmCommand = new Command(Strings.translate(TextKeys.CMD_CONFIRM), Command.OK, 0);
		itemCommand = new Command(Strings.translate(TextKeys.CMD_ITEM), Command.OK, 0);
		reviewCommand = new Command(Strings.translate(TextKeys.CMD_REVIEW), Command.OK, 0);
		moreCommand = new Command(Strings.translate(TextKeys.CMD_MORE), Command.OK, 0);
		new Command(Strings.translate(TextKeys.CMD_MODIFY), Command.SCREEN, 0);
		new Command(Strings.translate(TextKeys.CMD_REFRESH), Command.SCREEN, 0);
		editCommand = new Command(Strings.translate(TextKeys.CMD_EDIT), Command.SCREEN, 0);

		moveImageCommand = new Command(Strings.translate(TextKeys.CMD_MOVE_IMAGE), Command.SCREEN, 0);
		doneCommand = new Command(Strings.translate(TextKeys.CMD_DONE), Command.OK, 0);
		registerCommand = new Command(Strings.translate(TextKeys.CMD_REGISTER), Command.OK, 0);
		helpMeCommand = new Command(Strings.translate(TextKeys.CMD_HELP_ME), Command.SCREEN, 0);
		emailCommand = new Command(Strings.translate(TextKeys.CMD_EMAIL), Command.SCREEN, 0);
		smsCommand = new Command(Strings.translate(TextKeys.CMD_SMS), Command.SCREEN, 0);
		wapCommand = new Command(Strings.translate(TextKeys.CMD_WAP), Command.SCREEN, 0);
		importCommand = new Command(Strings.translate(ConfigKeys.IMPORT), Command.SCREEN, 0);
	}

	/**
	 * Shows the startup splash with an optional caption and then pauses the calling thread for 100
	 * ms; an interrupted sleep is ignored. A null prompt keeps the previous caption.
	 */
	public static void showLoading(String prompt) {

		if (instance.loadingScreen == null) {
			instance.loadingScreen = new SplashCanvas();
		}
		if (prompt != null) {
			instance.loadingScreen.setCaption(prompt);
		}
		instance.display.setCurrent(instance.loadingScreen);

		try {
			Thread.sleep(100);
		} catch (Throwable e) {
		}

	}

	/**
	 * A new alert returns to the delegate's screen, also when it replaces an older alert. It is
	 * shown after the screens set before it: MicroEmulator queues setCurrent(Displayable) but
	 * shows an alert at once, so an earlier screen would otherwise cover the alert.
	 */
	public static void showAlert(final Alert alert) {

		instance.display.callSerially(new Runnable() {
			public void run() {
		// currentDelegate is read when the runnable runs, not when showAlert is called, so a
		// delegate set in between becomes the screen the alert returns to.
		if (instance.currentDelegate != null) {
			instance.display.setCurrent(alert, instance.currentDelegate.getDisplayable());
		} else {
			instance.display.setCurrent(alert);
		}
			}
		});
	}

	public static void showMessage(String msg) {

		showMessages(Strings.translate(TextKeys.MESSAGE_TITLE), new String[] { msg });
	}

	public static void showMessageWithTimeout(String msg, int timeout) {
		String title = Strings.translate(TextKeys.MESSAGE_TITLE);
		showAlertMessages(title, new String[] { msg }, timeout);
	}

	/**
	 * Help texts always pass 0, which showAlertMessages turns into Alert.FOREVER, so they stay
	 * until dismissed.
	 */
	private static void showTitledMessage(String title, String msg, int timeout) {

		showAlertMessages(title, new String[] { msg }, 0);
	}

	/**
	 * Multi-line messages close after 5000 ms.
	 */
	public static void showMessages(String title, String[] messages) {

		showAlertMessages(title, messages, 5000);
	}

	/**
	 * Each message is followed by a newline, so {"a","b"} becomes "a\nb\n". A positive timeout is
	 * used as given; zero or a negative value makes the alert modal.
	 */
	private static void showAlertMessages(String title, String[] messages, int timeout) {

		StringBuffer alertMessage = new StringBuffer();
		for (int i = 0; i < messages.length; i++) {
			alertMessage.append(messages[i]).append('\n');
		}
		Image icon = null;
		Alert alert = new Alert(title, alertMessage.toString(), icon, null);

		if (timeout > 0) {
			alert.setTimeout(timeout);
		} else {
			alert.setTimeout(Alert.FOREVER);
		}

		showAlert(alert);
	}

	/**
	 * Wraps the data sink in a new camera canvas and pushes it on the delegate stack.
	 */
	public static void showCanvas(DataSink bc) {
		CubeCanvas canvas = new CubeCanvas();
		canvas.setSource(bc);
		setDelegate(new ImageUtil(canvas));
	}

	/**
	 * Pushes the current delegate after calling its notifyPushing, then shows the new one. The
	 * shared loading delegate is dropped instead of pushed, so back never returns to a progress
	 * screen. If the new delegate has no displayable, the main menu replaces it and the stack is
	 * cleared.
	 */
	public static void setDelegate(Screenable delegate) {

		if (instance.currentDelegate != null && instance.currentDelegate == instance.loadingDelegate) {
			instance.currentDelegate = null;
			Log.debug("current is loadingCanvasDelegate");
		}

		if (instance.currentDelegate != null) {
			instance.currentDelegate.notifyPushing();
			instance.delegateStack.addElement(instance.currentDelegate);

		} else {
			Log.debug("currentDelegate is null");
		}

		instance.currentDelegate = delegate;
		Displayable d = instance.currentDelegate.getDisplayable();

		if (d == null) {
			Log.record("can't get current displayabe");
			instance.showMainMenu();
			return;
		}

		instance.display.setCurrent(d);
		Log.info("### aft stack: " + instance.delegateStack.size());
	}

	public static void showDefaultInput() {
		showInputForm(null, null);
	}

	public static void showInput(String defaultText) {
		showInputForm(defaultText, null);
	}

	/**
	 * Shows the shared LoadingCanvas directly through the display without touching the delegate
	 * stack, so a later restoreCurrentDelegate returns to whatever delegate was current before the
	 * prompt.
	 */
	public static void showInputForm(String defaultText, String hintText) {

		if (instance.loadingDelegate == null) {
			instance.loadingDelegate = new ImageUtil(new LoadingCanvas());
		}

		LoadingCanvas vs = (LoadingCanvas) instance.loadingDelegate.getDisplayable();
		vs.setMessage(defaultText, hintText);
		instance.display.setCurrent(vs);
	}

	/**
	 * Re-shows the current delegate's screen, for example after a progress prompt or alert; with
	 * no delegate or no displayable it falls back to the main menu.
	 */
	public static void restoreCurrentDelegate() {
		if (instance.currentDelegate != null) {
			Displayable d = instance.currentDelegate.getDisplayable();

			if (d != null) {
				instance.display.setCurrent(d);
			} else {
				instance.showMainMenu();
			}
		} else {
			instance.showMainMenu();
		}
	}

	/**
	 * Pops the newest stacked delegate, calls its notifyPopping and shows it, then runs the
	 * garbage collector. With an empty stack there is nothing to return to, so the app exits.
	 */
	public static void popDelegate(boolean removeCurrent) {

		if (instance.delegateStack.size() > 0) {
			instance.currentDelegate = null;
			Object cur = instance.delegateStack.elementAt(instance.delegateStack.size() - 1);
			instance.delegateStack.removeElementAt(instance.delegateStack.size() - 1);
			instance.currentDelegate = (Screenable) cur;
			instance.currentDelegate.notifyPopping();
			Displayable d = instance.currentDelegate.getDisplayable();
			instance.display.setCurrent(d);
			System.gc();
			Log.info("### aft pop:" + instance.delegateStack.size() + ", current: "
					+ instance.currentDelegate.getDisplayable().getClass().getName());
		} else {
			instance.currentDelegate = null;
			AppController.exitApp();
		}
	}

	public static void setImageSource(SnapshotStore ss) {
		instance.imageSource = ss;
	}

	/**
	 * Adds the task and wakes one thread waiting on the queue's monitor; both steps happen under
	 * that monitor so a waiting thread cannot miss the notification.
	 */
	public static void enqueueTask(Task task) {

		synchronized (instance.pendingTasks) {
			instance.pendingTasks.addElement(task);
			instance.pendingTasks.notify();
		}
	}

	/**
	 * Looks first at the current delegate, then down the stack from newest to oldest, and returns
	 * the nearest camera canvas, or null when no delegate shows one.
	 */
	public static CubeCanvas findCameraScreen() {

		if (instance.currentDelegate != null && CubeCanvas.class.isInstance(instance.currentDelegate.getDisplayable())) {
			return (CubeCanvas) instance.currentDelegate.getDisplayable();
		}

		CubeCanvas cameraCanvas = null;

		for (int i = instance.delegateStack.size() - 1; i >= 0; i--) {
			Screenable s = (Screenable) instance.delegateStack.elementAt(i);

			if (CubeCanvas.class.isInstance(s.getDisplayable())) {
				cameraCanvas = (CubeCanvas) s.getDisplayable();
				break;
			}
		}

		return cameraCanvas;
	}

	public static void goBack() {
		popDelegate(true);
	}

	public static boolean isKeyboardLocked() {
		return keyboardLocked;
	}

	/**
	 * Synchronizes on the controller, so lock and unlock calls do not interleave their flag change
	 * and log line.
	 */
	public static void lockKeyboard() {
		synchronized (instance) {
			keyboardLocked = true;
			Log.info("keyboard locked");
		}
	}

	public static void unlockKeyboard() {
		synchronized (instance) {
			keyboardLocked = false;
			Log.info("keyboard unlocked");
		}
	}

	public static void showCamera() {
		new CameraLauncher().execute();
	}

	/**
	 * The candidate, text, sample and hint arrays are indexed together, so they must be at least
	 * as long as candidates. Labels get a number only with more than one candidate: three give
	 * "Recognition 1:" to "Recognition 3:", and one gives "Recognition:".
	 */
	private static void showResultsForm(CubeCanvas cc, CandidateResponse ct, boolean isCache) {
		Form f = new Form(Strings.translate(TextKeys.MENU_CAMERA));
		f.addCommand(backCommand);
		f.addCommand(helpMeCommand);
		f.setCommandListener(new RecognitionFormListener(cc, ct));

		boolean isOneSugg = true;
		Vector trbs = new Vector(ct.candidates.length);
		for (int i = 0; i < ct.candidates.length; i++) {
			String sug = ct.candidates[i];
			if (sug != null && sug.indexOf("?") != -1) {
				isOneSugg = false;
			}
			String action = ct.texts[i];
			String[] ids = ct.samples[i];
			String[] types = ct.hints[i];
			int w = ct.canvasWidth, h = ct.canvasHeight;

			CharGridItem trb = new CharGridItem("Recognition" + (ct.candidates.length > 1 ? " " + (i + 1) : "") + ":", sug,
					action, ids, types, w, h);
			// A fresh result shows only the first candidate in detail: it marks the source
			// processed, saves the snapshot with it, makes it the current result and returns, so
			// later candidates are reachable only through the more command.
			if (!isCache) {
				cc.source.processed = true;
				SnapshotManager.saveSnapshotWithTrb(cc.source, trb);
				instance.currentResult = new StringPair(trb);
				Form f1 = new Form(Strings.translate(TextKeys.MENU_CAMERA));
				if (appStore == null) {
					f1.addCommand(blogCommand);
				}
				f1.addCommand(showClipCommand);
				f1.addCommand(closeCommand);
				f1.addCommand(backCommand);
				// The more command appears only when there is more than one candidate.
				if (ct.candidates.length > 1) {
					f1.addCommand(moreCommand);
				}

				// The isNokia check picks a plain string label instead of an empty StringItem for
				// the same text.
				if (Settings.isNokia()) {
					f1.append(Strings.translate(TextKeys.RECOGNITION_LABEL) + ":");
				} else {
					f1.append(new StringItem(Strings.translate(TextKeys.RECOGNITION_LABEL) + ":", ""));
				}
				f1.append(trb.createDetailItem());
				f1.append("\n");
				f1.append(new StringItem(Strings.translate(TextKeys.TRANSLATION_LABEL) + "\n", trb.translation));
				f1.setCommandListener(new RecognitionResultListener(cc, ct));
				appendAd(f1, ct);
				setDelegate(new ResultScreen(f1, trb));
				return;
			}
			trbs.addElement(trb);

			if (Settings.isNokia()) {
				f.append(Strings.translate(TextKeys.RECOGNITION_LABEL) + (ct.candidates.length > 1 ? " " + (i + 1) : "")
						+ ":");
			} else {
				f.append(new StringItem(Strings.translate(TextKeys.RECOGNITION_LABEL)
						+ (ct.candidates.length > 1 ? " " + (i + 1) : "") + ":", ""));
			}
			f.append(trb.createSummaryItem());
		}
		Log.debug("trbs len: " + ct.candidates.length);

		// The summary form is handed to a queued task, and the current delegate is shown again
		// meanwhile; any candidate containing "?" produces a not-recognized message instead of
		// handling the server message.
		f.append(Strings.translate(TextKeys.RESULT_FOOTER));
		enqueueTask(new ResultFormTask(f, trbs));
		restoreCurrentDelegate();

		if (!isOneSugg) {
			showMessage(Strings.translate(TextKeys.NOT_RECOGNIZED));
		} else {
			handleServerMessage(ct);
		}
	}

	/**
	 * Locks the keyboard and queues saving and showing the detail of one recognition result.
	 */
	public static void showResult(CharGridItem result, boolean saveToHistory) {

		lockKeyboard();
		enqueueTask(new SaveDetailAction(saveToHistory, result));
	}

	/**
	 * Builds the voice input form and pushes it with its own command listener; in dev mode it also
	 * gets an extra test command.
	 */
	private static void showVoiceSearch() {
		InputForm inputForm = new InputForm();

		inputForm.buildForm();

		inputForm.addCommand(backCommand);
		inputForm.addCommand(closeCommand);
		if (devMode) {
			inputForm.addCommand(new Command("Test", Command.SCREEN, 0));
		}

		MainCommandListener listener = new MainCommandListener(inputForm);
		inputForm.setCommandListener(listener);

		setDelegate(new ImageUtil(inputForm));
	}

	/**
	 * The SettingsForm object listens for both commands and item changes on the form, and it
	 * supplies the four setting groups the form displays.
	 */
	private static void showSettingsForm() {
		SettingsForm sf = new SettingsForm();

		Form f = new Form(Strings.translate(TextKeys.MENU_SETTINGS));
		f.addCommand(backCommand);
		f.setCommandListener(sf);
		f.append(sf.languageGroup);
		f.append(sf.keyboardGroup);
		f.append(sf.voiceSpeedGroup);
		f.append(sf.saveSnapshotsGroup);

		f.setItemStateListener(sf);
		setDelegate(new ImageUtil(f));
	}

	/**
	 * Opens the demo page in the browser with screen size, language, version and license as query
	 * values; a null license is appended as the text "null".
	 */
	private static void openDownloadPage() {
		String url;
		url = Strings.translate(devMode ? TextKeys.URL_DEMO_DEV : TextKeys.URL_DEMO);

		url += "?w=" + Settings.videoWidth + "&h=" + Settings.videoHeight;
		url += "&lang=" + Settings.language;
		url += "&ver=" + 1.72110409;
		url += "&lic=" + license;
		openUrl(url);
	}

	private static void showSnapshotList() {
		Form f = new Form(Strings.translate(TextKeys.MENU_SNAPSHOTS));
		f.addCommand(backCommand);
		f.setCommandListener(new BackCommandListener());
		setDelegate(new ItemListScreen(f));
	}

	/**
	 * Builds an empty register form and lets fillAccountForm choose its content from the app store
	 * setting and the stored email.
	 */
	private static void showAccountForm() {
		Form f = new Form(Strings.translate(TextKeys.MENU_REGISTER));
		f.addCommand(backCommand);
		fillAccountForm(f, Settings.email);

		setDelegate(new ImageUtil(f));
	}

	/**
	 * Clears the form first, so the same form can be refilled after a registration succeeds. There
	 * are three states: registered without an app store gets sharing commands, unregistered
	 * without an app store gets email and order fields, and an app store build gets a license key
	 * field. submitRegistration depends on these positions: email and order are the last two
	 * items, and the license field is item 0.
	 */
	public static void fillAccountForm(Form f, String email) {
		f.deleteAll();

		if ((appStore == null) && (email != null && email.length() > 0)) {
			StringBuffer sb = new StringBuffer();
			sb.append(Strings.translate(TextKeys.REGISTERED_PREFIX));
			sb.append(" ").append(email).append(Strings.translate(TextKeys.REGISTERED_SUFFIX));
			sb.append(" ").append(Strings.translate(TextKeys.REGISTERED_NOTE));
			f.append(sb.toString());

			f.addCommand(shareCommand);
			f.addCommand(emailCommand);
			f.addCommand(smsCommand);
			f.addCommand(wapCommand);
			// Removing a command the form does not have is allowed, and any failure is ignored, so
			// the same form can switch between states in either direction.
			try {
				f.removeCommand(retryCommand);
			} catch (Throwable e) {
			}
		} else if (appStore == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(Strings.translate(TextKeys.REGISTER_HINT_PREFIX));
			sb.append(" ");
			f.append(sb.toString());

			StringItem item = new StringItem("", "wap.app-host.example");
			item.setDefaultCommand(itemCommand);
			UrlItemCommandListener tmp = new UrlItemCommandListener();
			item.setItemCommandListener(tmp);

			f.append(item);
			sb.setLength(0);
			sb.append(" ");
			sb.append(Strings.translate(TextKeys.REGISTER_HINT_SUFFIX));
			f.append(sb.toString());

			// The email field allows 50 characters and the numeric order field 6 digits.
			TextField emailField = new TextField(Strings.translate(TextKeys.EMAIL_LABEL) + "\n", null, 50,
					TextField.EMAILADDR);
			TextField orderField = new TextField(Strings.translate(TextKeys.ORDER_LABEL) + "\n", null, 6,
					TextField.NUMERIC);
			f.append(emailField);
			f.append(orderField);

			f.addCommand(retryCommand);

			try {
				f.removeCommand(shareCommand);
				f.removeCommand(emailCommand);
				f.removeCommand(smsCommand);
				f.removeCommand(wapCommand);
			} catch (Throwable e) {
			}
		} else {
			TextField tmp = new TextField(appStore + " " + Strings.translate(TextKeys.LICENSE_LABEL) + "\n", null, 50,
					TextField.ANY);
			f.append(tmp);
			f.append(Strings.translate(TextKeys.LICENSE_HINT));
			f.addCommand(retryCommand);
		}
		f.setCommandListener(new SettingsCommandListener(f));
	}

	/**
	 * Platforms that report needToClose get an alert built for the URL; the others hand the URL to
	 * platformRequest at once. Any failure is logged and not reported to the user.
	 */
	private static void openUrl(String url) {
		try {
			if (Settings.needToClose()) {
				new OpenUrlAlert(url).show();
			} else {
				instance.midlet.platformRequest(url);
			}
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	/**
	 * Needs a current result with a non-empty first value; otherwise it only records the failure
	 * and shows nothing. For a registered user the email, subject and content fields are items 0,
	 * 1 and 2, the order in which submitBlog reads them.
	 */
	public static void showBlogForm() {
		if (instance.currentResult == null || instance.currentResult.first == null
				|| instance.currentResult.first.length() == 0) {
			Log.record("showBlogForm failed: no trb");
			return;
		}

		Form f = new Form(Strings.translate(TextKeys.BLOG_TITLE));
		f.addCommand(sendCommand);
		f.addCommand(backCommand);
		f.addCommand(closeCommand);
		f.deleteAll();

		if (Settings.email != null && Settings.email.length() > 0) {
			final int emailLen = 50;
			TextField emailField = new TextField(Strings.translate(TextKeys.BLOG_EMAIL_LABEL) + "\n", Settings.email,
					emailLen, TextField.UNEDITABLE);
			f.append(emailField);

			// the subject field takes at most 50 characters of the translation
			String subject = instance.currentResult.second;
			if (subject != null && subject.length() > 50) {
				subject = subject.substring(0, 50);
			}
			TextField subjField = new TextField(Strings.translate(TextKeys.BLOG_SUBJECT_LABEL) + "\n", subject, 50,
					TextField.ANY);
			f.append(subjField);

			TextField contentField = new TextField(Strings.translate(TextKeys.BLOG_CONTENT_LABEL) + "\n", null, 200,
					TextField.ANY);
			contentField.setLayout(TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
			f.append(contentField);
		} else {
			f.append(Strings.translate(TextKeys.NOT_REGISTERED));
			try {
				f.removeCommand(sendCommand);
			} catch (Throwable e) {
			}
		}

		f.setCommandListener(new FormCommandListener(f));

		setDelegate(new ImageUtil(f));

	}

	/**
	 * Runs a memory check first, so a low-memory warning can appear over the log screen.
	 */
	public static void showLogs() {
		checkMemory();

		Form f = new Form("Logs");

		f.addCommand(backCommand);
		f.addCommand(logCommand);
		f.addCommand(registerCommand);

		if (Log.entries.isEmpty()) {
			f.append(Strings.translate(TextKeys.NO_LOGS));
		}

		// newest entries first, at most 50
		int cnt = 0;
		for (int i = Log.entries.size() - 1; i >= 0 && cnt < 50; i--, cnt++) {
			Object item = Log.entries.elementAt(i);
			StringBuffer sb = new StringBuffer();
			sb.append(item.toString()).append("\n");
			f.append(sb.toString());
		}
		f.setCommandListener(new MenuCommandListener());
		setDelegate(new ImageUtil(f));
	}

	public static void showWelcome() {
		enqueueTask(new UpdateStatsTask());
	}

	public static void showPreferences() {
		enqueueTask(new RunGCTask());
	}

	/**
	 * Like the other task-queuing entry points below, this locks the keyboard before queueing;
	 * only unlockKeyboard or exitApp clears that lock.
	 */
	public static void showSnapshot(DoneListener listener, byte[] snapshot) {
		lockKeyboard();

		enqueueTask(new CaptureTask(snapshot, listener));
	}

	public static void showRecognitionPage(CubeCanvas canvas) {
		lockKeyboard();
		enqueueTask(new ProcessTask(canvas));
	}

	public static void showVoiceResult(InputForm inputForm, String text) {
		lockKeyboard();
		enqueueTask(new OpenPageTask(inputForm, text));
	}

	public static void showForm(Form form) {
		lockKeyboard();
		enqueueTask(new DisplayFormTask(form));
	}

	public static void startPostingBlog(CubeCanvas cameraCanvas, Form resultForm) {
		lockKeyboard();
		enqueueTask(new ShowFormTask(cameraCanvas, resultForm));
	}

	/**
	 * Returns early with a message when no valid license, license key or email is present. An app
	 * store build needs a positive license count and a stored order id; other builds need an
	 * email. The gmtHour value then chooses how the snapshot is sent.
	 */
	public static void requestAssistance(byte[] image, DataSink snapshot, int gmtHour) {

		Log.info("request assistance");

		if (appStore != null) {
			if (license == null || Integer.parseInt(license) <= 0) {
				showMessage(Strings.translate(TextKeys.NO_LICENSE));
				return;
			}

			if (Settings.orderId == null || Settings.orderId.length() == 0) {
				showAccountForm();
				showMessage(Strings.translate(TextKeys.NO_LICENSE_KEY));
				return;
			}
		} else {

			if (appStore == null && (Settings.email == null || Settings.email.length() == 0)) {
				showAccountForm();
				showMessage(Strings.translate(TextKeys.NOT_REGISTERED));
				return;
			}
		}

		Log.info("GMT Time: " + gmtHour);

		// Values from 1 to 12 go to requestAssistanceAt. For the rest the local hour minus the
		// time zone offset is wrapped by one day into 0 to 23: hour 3 with offset 5 gives -2, then
		// 22.
		if (gmtHour == -1 || gmtHour <= 0 || gmtHour >= 13) {
			int sendPeriod = Settings.getHour() - Settings.getTimeZoneOffset();
			if (sendPeriod < 0) {
				sendPeriod += 24;
			}
			if (sendPeriod >= 24) {
				sendPeriod -= 24;
			}

			// With a zero offset, or an hour that differs from gmtHour, the snapshot is sent at
			// once. Only an exact match takes the scheduled path. Because gmtHour is outside 1 to
			// 12 here, a match can only happen for 0 or 13 to 23.
			if (Settings.getTimeZoneOffset() == 0 || sendPeriod != gmtHour) {
				SendSnapshotCommand cmd = new SendSnapshotCommand(image, snapshot, gmtHour);
				cmd.start();
			} else {
				ScheduledSendCommand cmd = new ScheduledSendCommand(image, snapshot, gmtHour);
				cmd.start();
			}
			return;
		}

		requestAssistanceAt(image, snapshot, gmtHour);
	}

	private static void requestAssistanceAt(byte[] image, DataSink snapshot, int gmtHour) {

		lockKeyboard();
		enqueueTask(new SaveTask(image, snapshot, gmtHour));
	}

	public static void startSendingLogs() {

		lockKeyboard();
		enqueueTask(new StartupTask());
	}

	/**
	 * The order matters: commands are rebuilt before refreshMainMenu so the new menu carries the
	 * new command objects, and the settings form is pushed last so back returns to that menu.
	 */
	public static void changeLanguage(String lang) {

		Strings.setLanguage(lang);
		Settings.language = lang;
		Settings.persistParameters();
		createCommands();
		refreshMainMenu();
		showSettingsForm();
	}

	/**
	 * Adds the ad text at the end of the form; it becomes clickable only when the response also
	 * carries a link.
	 */
	private static void appendAd(Form form, BaseResponse ct) {
		if (ct.adText != null) {
			StringItem item = new StringItem("\n\nAD: ", ct.adText);

			if (ct.adLink != null) {
				item.setDefaultCommand(itemCommand);
				item.setItemCommandListener(new AdClickListener(ct));
			}
			form.append(item);
		}
	}

	/**
	 * Sends a lookup for the text and returns the parser after Decompressor has filled it from the
	 * response.
	 */
	public static ResponseParser fetchResponse(String txt) throws IOException {
		LookupRequest cr = new LookupRequest(txt);
		ResponseParser ctp = new ResponseParser();
		Decompressor.lookup(cr, ctp);
		return ctp;
	}

	/**
	 * Installs and stores the downloaded string bundle only when the response reports it loaded;
	 * otherwise the response error becomes a StorageException, which rethrow passes on unchanged.
	 */
	public static void downloadLanguage(String lang, int w, boolean resetLast) {
		try {
			LangRequestBody lrb = new LangRequestBody(lang);

			ConfigResponse cp = new ConfigResponse();
			Decompressor.loadLanguage(lrb, cp, -1, true);

			if (cp.loaded) {
				Translations language = cp.config;
				Strings.setBundle(language);
				RmsHelper.saveConstants(language);
			} else {
				throw new StorageException(cp.error);
			}

		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Plays the sound for one word and blocks until roughly its length has passed. Null, empty and
	 * "?" only pause for 400 ms, and a one-character word is upper-cased, so "a" plays A.amr. A
	 * bundled file under /voice/ is used when present; otherwise the player is created from a
	 * network locator.
	 */
	public static void playVoice(String word) {

		try {
			if (word == null || "".equals(word) || "?".equals(word)) {
				Thread.sleep(400);
				return;
			}

			if (word.length() == 1) {
				word = word.toUpperCase();
			}

			String fileName = word + ".amr";
			String contentType = "audio/amr";

			javax.microedition.media.Player p = null;
			java.io.InputStream fis = null;

			try {
				Log.info("play " + fileName + " as " + contentType);

				fis = instance.session.getClass().getResourceAsStream("/voice/" + fileName);
				if (fis == null) {
					Log.warn("sound file not locally found");

					StringBuffer sb = new StringBuffer();
					sb.append("http://voi.app-host.example/voice/").append(fileName);
					p = javax.microedition.media.Manager.createPlayer(sb.toString());
				} else
					p = javax.microedition.media.Manager.createPlayer(fis, contentType);

				if (p == null)
					throw new javax.microedition.media.MediaException("can not create player for " + fileName);

				p.realize();

				// getDuration is in microseconds and is negative when unknown, so any value below
				// 100000, that is 0.1 s, including unknown, becomes 500000, and the sleep below is
				// then 500 ms.
				long playTime = p.getDuration();
				Log.debug("length: " + playTime);
				if (playTime < 100000) {
					playTime = 500 * 1000;
				}

				javax.microedition.media.control.VolumeControl vc = (javax.microedition.media.control.VolumeControl) p
						.getControl("VolumeControl");
				if (vc != null) {
					vc.setLevel(100);
				}

				p.prefetch();
				p.start();

				// With shortVoice the thread sleeps a fixed 300 ms, whatever the clip's length.
				if (Settings.shortVoice) {
					Thread.sleep(300);
				} else {
					Thread.sleep(playTime / 1000);
				}
			} catch (javax.microedition.media.MediaException e) {
				Log.error(e);
				throw e;
			} finally {
				try {
					if (p != null) {
						p.close();
					}
					if (fis != null) {
						fis.close();
					}
				} catch (Exception ioe) {
				}
				System.gc();
			}
		} catch (Throwable err) {
			throw rethrow(err);
		}

	}

	/**
	 * Logs the throwable and shows a modal error alert that returns to the current delegate's
	 * screen.
	 */
	public static void handleException(Throwable ex) {

		Log.record("handleEx:");
		Log.error(ex);

		Alert alert;
		String message;

		// Only a StorageException or TimeoutException with a message shows its own text. The rest gets a fixed
		// aborted or general error text.
		if (ex.getMessage() != null && (ex instanceof StorageException || ex instanceof TimeoutException)) {
			message = ex.getMessage();
			alert = new Alert(Strings.translate(TextKeys.ERROR_TITLE), message, null, AlertType.ERROR);

		} else {
			if (ex instanceof AbortException) {
				message = Strings.translate(TextKeys.ABORTED);
			} else {
				message = Strings.translate(TextKeys.GENERAL_ERROR);
			}
			alert = new Alert(Strings.translate(TextKeys.ERROR_TITLE), message, null, AlertType.ERROR);
		}

		alert.setTimeout(Alert.FOREVER);
		showAlert(alert);
	}

	/**
	 * Low means free memory below a quarter of the total after a garbage collection: with 2000000
	 * total, 400000 free is below 500000 and counts as low.
	 */
	private static boolean isLowMemory() {
		System.gc();

		long total = MemoryInfo.getTotalMemory();
		long free = MemoryInfo.getFreeMemory();

		if (free < total / 4) {
			Log.warn("low memory, total:" + total + " free:" + free);
			return true;
		}

		return false;
	}

	/**
	 * Shows a warning for 1500 ms when memory is low and does nothing otherwise.
	 */
	public static void checkMemory() {
		if (isLowMemory()) {
			System.gc();

			Alert alert;

			String message = Strings.translate(TextKeys.LOW_MEMORY);
			alert = new Alert(Strings.translate(TextKeys.WARNING_TITLE), message, null, AlertType.WARNING);

			alert.setTimeout(1500);
			showAlert(alert);
		}
	}

	/**
	 * Acts on the optional message in a server response, chosen by its type without regard to
	 * case; a missing type or value does nothing. Each branch returns, so at most one type is
	 * handled, and an unknown type is ignored.
	 */
	private static void handleServerMessage(BaseResponse ct) {
		if (ct.type == null || ct.value == null) {
			return;
		}

		if (ct.type.equalsIgnoreCase("version")) {
			if (instance.newVersion == null) {
				instance.newVersion = ct.value;
				showMessage(Strings.translate(TextKeys.NEW_VERSION));
			}
			return;
		}

		if (ct.type.equalsIgnoreCase("sync")) {
			// A new sync thread starts for every sync message, with no check for repeats.
			new SyncThread().start();

			return;
		}

		if (ct.type.equalsIgnoreCase("text")) {
			if (instance.shownTexts.contains(ct.value)) {
				return;
			}

			instance.shownTexts.addElement(ct.value);
			showMessage(ct.value);
			return;
		}

		if (ct.type.equalsIgnoreCase("image")) {
			if (instance.shownImages.contains(ct.value)) {
				return;
			}

			// The value is recorded before decoding, so a value that fails to decode is not tried
			// again.
			instance.shownImages.addElement(ct.value);
			try {
				int w, h;
				// Width comes from the first two characters, height from the characters at index 3
				// and 4, and pixel data from index 6 on: with "16" at the start and "08" at index
				// 3, w=16 and h=8. A malformed value makes parsing or image creation throw, which
				// is logged and ends the branch.
				w = Integer.parseInt(ct.value.substring(0, 2));
				h = Integer.parseInt(ct.value.substring(3, 5));
				String data = ct.value.substring(6);

				int[] mask = ImageUtil.fromHexMask(data);
				Image image = Image.createRGBImage(mask, w, h, false);
				Alert alert;

				String message = Strings.translate(TextKeys.MESSAGE_TITLE);
				alert = new Alert(message, "", image, AlertType.INFO);
				alert.setTimeout(5000);
				// This alert goes straight to the display rather than through showAlert, so it
				// returns to whatever screen was showing when it appears.
				instance.display.setCurrent(alert);
			} catch (Throwable ex) {
				Log.error(ex);
			}
			return;
		}

		if (ct.type.equalsIgnoreCase("url")) {
			if (instance.openedUrls.contains(ct.value)) {
				return;
			}

			// Only http and https values are handled, and a value is recorded as opened before
			// platformRequest, so a request that fails is not repeated.
			if (!isWebUrl(ct.value)) {
				Log.warn("ignoring url message with unsupported scheme");
				return;
			}

			instance.openedUrls.addElement(ct.value);
			try {
				instance.midlet.platformRequest(ct.value);
			} catch (Throwable ex) {
			}
		}
	}

	private static boolean isWebUrl(String url) {
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * These package-level accessors give helper classes in the package read access to private
	 * controller state, and, through setCurrentResult, write access to the current result.
	 */
	static String getNewVersion(AppController controller) {
		return controller.newVersion;
	}

	static MIDlet getMidlet(AppController controller) {
		return controller.midlet;
	}

	static Screenable getCurrentDelegate(AppController controller) {
		return controller.currentDelegate;
	}

	static Thread getRunner(AppController controller) {
		return controller.runner;
	}

	static boolean isInitialized(AppController controller) {
		return controller.initialized;
	}

	static Vector getPendingTasks(AppController controller) {
		return controller.pendingTasks;
	}

	static void showInfoScreen() {
		setDelegate(new InfoScreen());
	}

	/**
	 * Always builds the summary form of all candidates without saving a snapshot.
	 */
	static void showCachedResults(CubeCanvas cc, CandidateResponse ct, boolean isCache) {
		showResultsForm(cc, ct, true);
	}

	static StringPair setCurrentResult(AppController controller, StringPair result) {
		controller.currentResult = result;
		return result;
	}

	static void launchUrl(String url) {
		openUrl(url);
	}

	static Settings getSession(AppController controller) {
		return controller.session;
	}

	/**
	 * A success with at least one candidate, other than a single "?", shows the results: ["?"]
	 * falls through, while ["?","b"] is shown. With no usable candidate, a registered user gets a
	 * background send started with the response hour; anyone else gets a not-recognized
	 * StorageException. A failed response throws its own error text.
	 */
	static void processRecognition(CubeCanvas canvas) throws IOException {
		try {
			RecognizeRequest request = new RecognizeRequest(canvas.imageData);
			CandidateResponse ct = new CandidateResponse();
			Decompressor.recognize(request, ct);

			if (ct.isSuccess()) {
				int gmtHour = ct.hour;
				if (ct.candidates.length != 0 && (ct.candidates.length != 1 || !"?".equals(ct.candidates[0]))) {
					showResultsForm(canvas, ct, false);
					return;
				}

				// nothing recognized: offer human assistance to registered users
				if (Settings.email != null && Settings.email.length() != 0) {
					restoreCurrentDelegate();
					new SaveSlotCommand(canvas, gmtHour).start();
					return;
				}
				throw new StorageException(Strings.translate(TextKeys.NOT_RECOGNIZED));
			}

			Log.record("resCam err:" + ct.getError());
			throw new StorageException(ct.getError());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Clears the form and asks the server to translate the text. A translation equal to the input,
	 * ignoring case, or one without a word or ids, produces a modal no-translation message.
	 * Otherwise the detail item is added with its ids, followed by any ad, and the form is shown
	 * again.
	 */
	static void processVoiceInput(InputForm inputForm, String text) throws IOException {
		try {
			inputForm.resetForm();

			TranslateRequest request = new TranslateRequest(text);
			TranslateResponse response = new TranslateResponse();
			Decompressor.translate(request, response);

			if (response.isSuccess()) {
				String word = response.text;
				if (text.equalsIgnoreCase(word)) {
					showMessageWithTimeout(Strings.translate(TextKeys.NO_TRANSLATION), 0);
					return;
				}

				if (word != null && word.length() > 0 && response.ids != null) {
					inputForm.addItem(new CharGridItem("", word, "", response.ids, response.types, response.width,
							response.height).createDetailItem(), response.ids);
					appendAd(inputForm, response);
					restoreCurrentDelegate();
					handleServerMessage(response);
					return;
				}

				showMessageWithTimeout(Strings.translate(TextKeys.NO_TRANSLATION), 0);
				return;
			}

			throw new StorageException(response.getError());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Reads the fields by the positions fillAccountForm gives them. Settings are stored only for a
	 * non-empty email or license key and only after the server reports success. A failed response
	 * throws its error as a StorageException before anything is saved or shown.
	 */
	static void submitRegistration(Form form) throws IOException, TimeoutException {
		try {
			String email = null;
			String order = null;
			String licenseKey = null;

			if (appStore == null) {
				email = ((TextField) form.get(form.size() - 2)).getString();
				order = ((TextField) form.get(form.size() - 1)).getString();
			} else {
				licenseKey = ((TextField) form.get(0)).getString();
			}

			RegisterRequest request = new RegisterRequest(email, order, licenseKey);
			RegisterResponse response = new RegisterResponse();
			Decompressor.register(request, response);

			if (!response.isSuccess()) {
				throw new StorageException(response.getError());
			}

			if (email != null && email.length() > 0) {
				Settings.email = email;
				Settings.persistParameters();
			}
			if (licenseKey != null && licenseKey.length() > 0) {
				Settings.orderId = licenseKey;
				Settings.persistParameters();
			}

			// Without an app store the same form is refilled, and it switches to the registered
			// view when the stored email is non-empty; with an app store the main menu replaces
			// it.
			if (appStore == null) {
				showMessageWithTimeout(Strings.translate(TextKeys.REGISTERED), 2000);
				fillAccountForm(form, Settings.email);
			} else {
				instance.showMainMenu();
				showMessageWithTimeout(Strings.translate(TextKeys.LICENSE_SAVED), 0);
			}

			handleServerMessage(response);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Relies on the blog form layout from showBlogForm and on a non-null current result. The image
	 * comes from the canvas source when there is one, otherwise from the image source set through
	 * setImageSource.
	 */
	static void submitBlog(CubeCanvas canvas, Form form) throws IOException {
		try {
			String email = ((TextField) form.get(0)).getString();
			String subject = ((TextField) form.get(1)).getString();
			String content = ((TextField) form.get(2)).getString();
			String keyword = instance.currentResult.first;

			byte[] image;
			if (canvas != null && canvas.source != null) {
				image = canvas.source.imageBytes;
			} else {
				image = instance.imageSource.loadSnapshotBytes();
			}

			Log.debug("subject:" + subject + " keyword:" + keyword + " content:" + content + " email:" + email);

			BlogRequest request = new BlogRequest(subject, keyword, content, email, image);
			BlogResponse response = new BlogResponse();
			Decompressor.postBlog(request, response);

			if (!response.isSuccess()) {
				throw new StorageException(response.getError());
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static void sendAssistanceAt(byte[] image, DataSink snapshot, int gmtHour) {
		requestAssistanceAt(image, snapshot, gmtHour);
	}

	/**
	 * Keeps a sending prompt on screen during the request. Success needs a non-empty response id;
	 * only then, and only with snapshot saving on and a sink given, is the snapshot saved under
	 * that id. Any other outcome throws the response error as a StorageException.
	 */
	static void submitSnapshot(byte[] image, DataSink sink) throws IOException {
		try {
			String prompt = Strings.translate(TextKeys.SENDING);
			showInputForm(prompt, null);

			if (image == null) {
				throw new StorageException(Strings.translate(TextKeys.GENERAL_ERROR));
			}

			AssistRequest request = new AssistRequest(Settings.email, image);
			AssistResponse response = new AssistResponse();
			Decompressor.sendAssistance(request, response);

			if (response.isSuccess() && response.id != null && response.id.length() != 0) {
				if (Settings.saveSnapshots && sink != null) {
					// Calling showInputForm with two nulls replaces the sending prompt on the
					// shared loading canvas while the snapshot is saved.
					showInputForm(null, null);
					SnapshotManager.saveNamedSnapshot(sink, response.id, 0);
				}
				restoreCurrentDelegate();
				return;
			}

			throw new StorageException(response.getError());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static void sendLogs() throws IOException {
		Decompressor.uploadLogs(Log.dumpEntries(), false);
	}

	static Display getDisplay(AppController controller) {
		return controller.display;
	}

	/**
	 * Initializes the application.
	 */
	private void init(MIDlet midlet) {

		// The order matters: display must be set before the first showLoading, the worker starts
		// only after initialized is true, the splash is pushed as the first delegate, and commands
		// are created after the language is chosen so their labels use it.
		Log.info("initializing...");

		this.midlet = midlet;
		this.display = Display.getDisplay(this.midlet);

		AppController.showLoading(null);

		this.session = Settings.getInstance();
		AppController.showLoading("loading...50%");

		// Log entries are kept on every platform except the one that reports this exact platform
		// string.
		if (!"SunMicrosystems_wtk".equals(Settings.platform)) {
			Log.storeEntries = true;
		} else {
			Log.storeEntries = false;
		}

		showLoading("loading...60%");

		int conPerm = this.midlet.checkPermission("javax.microedition.io.Connector.http");
		int camPerm = this.midlet.checkPermission("javax.microedition.media.control.VideoControl.getSnapshot");

		Log.debug("permissions: http=" + conPerm + " camera=" + camPerm);

		showLoading("loading...65%");

		// When a runner thread exists it is interrupted and dropped before the new worker starts,
		// with any failure of the interrupt ignored.
		if (this.runner != null) {

			synchronized (this.runner) {
				try {
					this.runner.interrupt();
				} catch (Throwable e) {
				}
			}

			runner = null;
		}

		showLoading("loading...70%");

		Log.info("TC initialized");
		
		initialized = true;
	
		runner = new TaskWorker(this);
		runner.start();
		Log.info("runner initialized");

		showLoading("loading...80%");
		
		setDelegate(new ImageUtil(this.loadingScreen));

		String lang = Settings.language;

		// These Chinese language codes fall back to English.
		if ("zh".equalsIgnoreCase(lang) || "cn".equalsIgnoreCase(lang) || "zh_CN".equalsIgnoreCase(lang)
				|| "zh_TW".equalsIgnoreCase(lang) || "zh_HK".equalsIgnoreCase(lang)) {
			lang = "en";
		}

		Log.info("use lang: " + lang);

		// Under low memory the language is not loaded, and strings stay with whatever Strings
		// already holds.
		if (!isLowMemory()) {
			Strings.setLanguage(lang);
			Log.info("language initialized");
		}

		showLoading("loading...90%");
		
 		createCommands();
 		Log.info("commands initialized");
 		
 		showLoading("loading...99%");
		
		Log.info("screen: [" + Settings.videoWidth + "," + Settings.videoHeight + "]");
	
		// The splash is cleared and released here, so later showLoading calls build a new one.
		this.loadingScreen.clear();
		this.loadingScreen = null;

		System.gc();
	}

	// lets checked exceptions pass through methods that do not declare them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
